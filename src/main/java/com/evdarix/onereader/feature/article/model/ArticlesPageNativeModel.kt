package com.evdarix.onereader.feature.article.model

import elements.AdvertElements
import elements.ArticleElements

/**
 * Defaults to no components, so an empty native page is valid.
 */
data class ArticlesPageNativeModel(
    val components: List<ArticleElements.ArticleElement> = emptyList()
) : AdvertElements.AdvertElement(AdvertElements.AdvertElementType.NATIVE)
