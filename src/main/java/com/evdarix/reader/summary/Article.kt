/*
 * Turns a summary-model article into a serializable Article, the type search responses treat as an
 * article item. fromSummary resolves the summary's relative thumbnail, HTML and JSON references
 * against a base directory and copies the descriptive fields.
 */
package com.evdarix.reader.summary

import android.net.Uri
import com.evdarix.onereader.feature.search.model.SearchResponseItemArticle
import org.apache.commons.io.FilenameUtils
import java.io.File
import java.io.Serializable
import java.util.UUID

data class Article(
    override val mid: String,
    override val thumbnailPath: String?,
    override val uri: Uri,
    override val jsonUri: Uri,
    override val abbrev: String?,
    override val title: String?,
    override val rubric: String?,
    override val readingTime: Int?,
    override val firstPageNumber: Int,
    override val lastPageNumber: Int,
    val summaryLayout: String?,
    val subtitle: String?,
    val isAdvertisement: Boolean
) : Serializable, SearchResponseItemArticle {
    companion object {
        /**
         * The given UUID becomes mid; the summary article's own identifiers are not used.
         */
        fun fromSummary(
            article: com.evdarix.reader.data.model.Article,
            basePath: Uri,
            mid: UUID
        ): Article {
            // Both page numbers come from the single page value, so first always equals last; -1
            // marks a missing page, and advertisement defaults to false.
            return Article(
                mid = mid.toString(),
                thumbnailPath = basePath.path.let { path ->
                    article.thumbnail?.takeIf { it.isNotEmpty() }?.let {
                        // A null or empty thumbnail gives a null path; otherwise the name is
                        // joined to the base directory and normalized, so "img/../t.jpg" under
                        // "/data/issue" becomes "/data/issue/t.jpg".
                        FilenameUtils.normalize(File(path, it).absolutePath)
                    }
                },
                summaryLayout = article.summaryLayout,
                uri = Uri.parse(
                    "file://" + basePath.path.let { path ->
                        article.href?.takeIf { it.isNotEmpty() }?.let {
                            FilenameUtils.normalize(File(path, it).absolutePath)
                        }
                    }
                ),
                jsonUri = Uri.parse(
                    "file://" + basePath.path.let { path ->
                        article.hrefJson?.takeIf { it.isNotEmpty() }?.let {
                            FilenameUtils.normalize(File(path, it).absolutePath)
                        }
                    }
                ),
                abbrev = article.abbrev,
                title = article.title,
                subtitle = article.subtitle,
                rubric = article.rubrics?.firstOrNull(),
                readingTime = article.readingTime,
                firstPageNumber = article.page?.toInt() ?: -1,
                lastPageNumber = article.page?.toInt() ?: -1,
                isAdvertisement = article.isAdvertisement ?: false
            )
        }
    }
}
