/*
 * Advert element of LOADING type that carries no data of its own.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.feature.article.AdvertElements

class ArticlesPageLoadingModel : AdvertElements.AdvertElement(AdvertElements.AdvertElementType.LOADING)
