/*
 * Describes an advert image with its width and height as an ADVERT element, built on
 * AdvertElements rather than ArticleAdapter.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.feature.article.AdvertElements

data class ArticlesPageAdvertisementModel(
    val image: String,
    val width: Int,
    val height: Int
) : AdvertElements.AdvertElement(AdvertElements.AdvertElementType.ADVERT)
