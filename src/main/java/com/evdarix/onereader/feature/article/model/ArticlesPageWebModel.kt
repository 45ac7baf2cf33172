/*
 * Advert element of WEB type that holds only a URL string.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.feature.article.AdvertElements

data class ArticlesPageWebModel(val url: String) : AdvertElements.AdvertElement(AdvertElements.AdvertElementType.WEB)
