/*
 * Holds article text under a caller-chosen type; type comes after a defaulted parameter, so
 * callers name it or pass all three arguments.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.feature.article.ArticleAdapter

data class ArticleNativeTextModel(
    val content: String,
    override val isArticleTextSelectable: Boolean = false,
    override var type: ArticleAdapter.ArticleElementType
) : ArticleAdapter.ArticleElement(type)
