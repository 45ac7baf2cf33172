/*
 * Common contract for articles: read-only display metadata plus three mutable fields
 * (isBookmarked, hasAudio, forceLayout) that callers can change after construction.
 */
package com.evdarix.onereader.data.article

interface IArticle {
    val id: String?
    val textToPlayFileUrl: String?
    val title: String?
    val subtitle: String?
    val surTitle: String?
    val preview: String?
    val rubric: String?
    val author: String?
    val readingTime: String?
    val images: MutableMap<ArticleImageType, ArticleImage>
    val isBigImage: Boolean
    /**
     * Page bounds may be null here, although ArticleWeb always sets them.
     */
    val firstPage: Int?
    val lastPage: Int?
    var isBookmarked: Boolean?
    val issue: ArticleIssue?
    val isAdvertisement: Boolean
    var hasAudio: Boolean?
    var forceLayout: Layout?

    enum class Layout {
        // DEFAULT is one of the choices, separate from leaving forceLayout null.
        HALF_HEIGHT,
        FULL_HEIGHT,
        HALF_WIDTH,
        DEFAULT,
    }
}
