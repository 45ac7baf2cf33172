/*
 * Models an article whose body is a list of typed content elements, filling in the IArticle
 * metadata and page range.
 */
package com.evdarix.onereader.data.article

import java.util.EnumMap

/**
 * firstPage, lastPage and issue have no defaults, so they must always be passed. Each instance
 * gets its own empty EnumMap for images, which iterates in ArticleImageType declaration order.
 * Because this is a data class, changing isBookmarked, hasAudio or forceLayout changes equals and
 * hashCode results.
 */
data class ArticleNative(
        val contents: List<ArticleNativeContent>? = null,
        override val id: String? = null,
        override val title: String? = null,
        override val subtitle: String? = null,
        override val surTitle: String? = null,
        override val preview: String? = null,
        override val rubric: String? = null,
        override val author: String? = null,
        override val readingTime: String? = null,
        override val images: MutableMap<ArticleImageType, ArticleImage> = EnumMap(ArticleImageType::class.java),
        override val isBigImage: Boolean = false,
        override val firstPage: Int,
        override val lastPage: Int,
        override var isBookmarked: Boolean? = null,
        override val issue: ArticleIssue?,
        override val isAdvertisement: Boolean = false,
        override var hasAudio: Boolean? = false,
        override var forceLayout: IArticle.Layout? = null,
        val wordCount: Int? = null
) : IArticle {
        /**
         * Text to play file url is not implemented in this class.
         */
        override val textToPlayFileUrl: String?
                get() = null
}
