/*
 * Article element of NEXT_ARTICLE type holding what a next-article entry shows: image, face-crop
 * flag, reading time, title and advertisement flag, with only the face-crop flag non-nullable.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.feature.article.ArticleAdapter

data class NextArticleModel(
    val imageContent: ImageContent?,
    val isFaceCropEnabled: Boolean,
    val readingTime: String?,
    val title: String?,
    val isAdvertisement: Boolean?,
) : ArticleAdapter.ArticleElement(ArticleAdapter.ArticleElementType.NEXT_ARTICLE)
