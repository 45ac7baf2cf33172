/*
 * Models an article opened from a web page URL and implements IArticle. Every metadata field is
 * optional and defaults to null or false, except firstPage, lastPage and issue, which callers must
 * always pass.
 */
package com.evdarix.onereader.data.article

import java.util.EnumMap

data class ArticleWeb(
    val url: String,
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
    override var forceLayout: IArticle.Layout? = null
) : IArticle {
    /**
     * Audio reads from the page URL itself, so this is never null here.
     */
    override val textToPlayFileUrl: String
        get() = url
}
