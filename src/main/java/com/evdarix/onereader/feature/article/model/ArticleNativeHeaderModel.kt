/*
 * Carries header content for one ArticleAdapter element: rubric, titles, author, reading time,
 * image and issue logo, under a type the caller chooses.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.feature.article.ArticleAdapter

/**
 * Every content field is nullable and defaults to null, so only type and isFaceCropEnabled must be
 * given.
 */
data class ArticleNativeHeaderModel(
    override var type: ArticleAdapter.ArticleElementType,
    val isFaceCropEnabled: Boolean,
    override val isArticleTextSelectable: Boolean = false,
    val rubric: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val surtitle: String? = null,
    val author: String? = null,
    val readingTime: String? = null,
    val imageContent: ImageContent? = null,
    val issueLogo: String? = null,
) : ArticleAdapter.ArticleElement(type)
