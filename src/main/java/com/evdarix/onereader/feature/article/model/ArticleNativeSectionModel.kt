/*
 * Groups a list of child article elements into one SECTION element, so a list can hold other
 * sections.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.feature.article.ArticleAdapter

data class ArticleNativeSectionModel(
    val items: List<ArticleAdapter.ArticleElement>,
    override val isArticleTextSelectable: Boolean = false,
) : ArticleAdapter.ArticleElement(ArticleAdapter.ArticleElementType.SECTION)
