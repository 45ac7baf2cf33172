/*
 * Wraps one required ImageContent as an element whose type is fixed to IMAGE, with a face-crop
 * flag; text selection defaults to off.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.feature.article.ArticleAdapter

data class ArticleNativeImageModel(
    val imageContent: ImageContent,
    val isFaceCropEnabled: Boolean,
    override val isArticleTextSelectable: Boolean = false,
    ) : ArticleAdapter.ArticleElement(ArticleAdapter.ArticleElementType.IMAGE)
