/*
 * Advert element of NATIVE type wrapping article elements as its components, defaulting to an
 * empty list.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.feature.article.AdvertElements
import com.evdarix.onereader.feature.article.ArticleAdapter

data class ArticlesPageNativeModel(
    val components: List<ArticleAdapter.ArticleElement> = emptyList()
) : AdvertElements.AdvertElement(AdvertElements.AdvertElementType.NATIVE)
