/*
 * Carries no data beyond its type, which defaults to EMPTY_BOTTOM_PADDING unless the caller passes
 * another.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.feature.article.ArticleAdapter

data class ArticleNativeSpaceModel(
    override var type: ArticleAdapter.ArticleElementType = ArticleAdapter.ArticleElementType.EMPTY_BOTTOM_PADDING,
): ArticleAdapter.ArticleElement(type)
