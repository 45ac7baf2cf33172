package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.data.article.ImageContent
import elements.ArticleElements

/**
 * isAdvertisement is nullable, so null stays distinct from false here.
 */
data class NextArticleModel(
    val imageContent: ImageContent?,
    val isFaceCropEnabled: Boolean,
    val readingTime: String?,
    val title: String?,
    val isAdvertisement: Boolean?,
) : ArticleElements.ArticleElement(ArticleElements.ArticleElementType.NEXT_ARTICLE)
