/*
 * Turns summary Article records into reader articles. toReaderArticle builds the image map and
 * optional issue, then either parses the article's local JSON into a native article or builds a
 * web article from its URI. Native parsing reads JsonArticle with Gson, converts the first
 * section's Items recursively into content blocks whose image paths resolve against the JSON
 * file's folder, and appends notes. It then moves the block matching the default image onto that
 * image. Any exception during native conversion yields the web form instead.
 */
package com.evdarix.reader

import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.core.net.toFile
import com.google.gson.Gson
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleIssue
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContent
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ImageOrientation
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.articles.Items
import com.evdarix.reader.articles.JsonArticle
import com.evdarix.reader.summary.Article
import java.io.File
import java.util.Locale

/**
 * For "image" items, a blank url becomes "<mid>.jpg" inside parent. An orientation naming no
 * ImageOrientation constant makes valueOf throw, which toReaderArticle catches before returning a
 * web article.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal fun Items.toNativeArticle(parent: File): ArticleNativeContent =
    when (type) {
        "text" -> {
            // Both drop cap parts must be non-empty; they are joined, so "L" and "orem" give
            // "Lorem".
            if (!dropCapText.isNullOrEmpty() && !dropCapContent.isNullOrEmpty())
                TextContent("$dropCapText$dropCapContent", ArticleNativeContentType.DROP_CAP)
            else {
                // The type is class_ when its uppercase form names a constant, so "note" gives
                // NOTE. Otherwise it is the first preferred class that does, and PARAGRAPH when
                // none match.
                TextContent(
                    content ?: "",
                    // Type from the class, else from the first matching preferred class
                    enumValueOf<ArticleNativeContentType>(
                        ArticleNativeContentType.values()
                            .map { it.name }
                            .firstOrNull { it == class_?.uppercase() }
                            ?: (preferredClasses?.firstOrNull {
                                it.uppercase() in ArticleNativeContentType.values()
                                    .map { type -> type.name }
                            })?.uppercase() ?: ArticleNativeContentType.PARAGRAPH.name
                    )
                )
            }
        }
        "image" -> ImageContent(
            File(parent, if (url.isNullOrBlank()) "$mid.jpg" else url).absolutePath,
            width ?: 0,
            height ?: 0,
            name,
            caption,
            credit,
            orientation?.uppercase()?.let(ImageOrientation::valueOf),
            mid ?: "",
            size?.toInt() ?: 0,
            format
        )
        "section" -> {
            // Nested sections recurse with the same parent folder. A section without items becomes
            // an empty section.
            SectionContent(items?.toArticleNativeContent(parent) ?: emptyList())
        }
        else -> TextContent("", ArticleNativeContentType.SECTION)
    }

private fun List<Items>.toArticleNativeContent(parent: File): List<ArticleNativeContent> =
    map { content -> content.toNativeArticle(parent) }

private fun summaryToNativeArticle(
    article: Article,
    images: LinkedHashMap<ArticleImageType, ArticleImage>,
    bigImage: Boolean,
    issue: ArticleIssue?
): ArticleNative {
    // Uri.toFile accepts only file-scheme URIs. Read, parse or scheme errors propagate to the
    // catch in toReaderArticle.
    val jsonArticle = article.jsonUri.toFile().readText().let { json ->
        Gson().fromJson(json, JsonArticle::class.java)
    }
    // Only the first section is used, and first() throws on an empty sections list. A JSON file
    // with no parent folder gives empty body content.
    val content = article.jsonUri.toFile().parentFile?.let { parent ->
        ArrayList(
            jsonArticle.content?.sections?.first()?.items?.toArticleNativeContent(parent)
                ?: mutableListOf()
        )
    } ?: mutableListOf()

    val notes = ArrayList(
        jsonArticle.notes.map { note ->
            TextContent(note, ArticleNativeContentType.NOTE)
        }
    )
    // Notes always come after the body blocks.
    content += notes
    if(jsonArticle.notes.size > 1) Log.e("ArticleNative", "more than one note on :: ${jsonArticle.title} ")
    else if(jsonArticle.notes.size == 1) Log.e("ArticleNative","One note  :: ${jsonArticle.title}")
    // The first ImageContent whose absolute path equals the default image's localPath leaves the
    // body and is attached to that image, so it appears only there.
    images[ArticleImageType.DEFAULT]?.let { defaultImage ->
        content.firstOrNull { it is ImageContent && it.url == defaultImage.localPath }?.let {
            content.remove(it)
            defaultImage.content = it as ImageContent
        }
    }

    return ArticleNative(
        contents = content,
        mid = article.mid,
        title = jsonArticle.title,
        subtitle = jsonArticle.subtitle,
        surtitle = jsonArticle.surtitle,
        summary = jsonArticle.`abstract`,
        rubric = article.rubric,
        authors = jsonArticle.authors.joinToString(","),
        duration = article.readingTime?.toString(),
        images = images,
        bigImage = bigImage,
        firstPageNumber = article.firstPageNumber,
        lastPageNumber = article.lastPageNumber,
        issue = issue,
        isAdvertisement = article.isAdvertisement,
        wordCount = jsonArticle.wordCount,
    )
}

private fun summaryToWebArticle(
    article: Article,
    images: LinkedHashMap<ArticleImageType, ArticleImage>,
    bigImage: Boolean,
    issue: ArticleIssue?
): ArticleWeb = ArticleWeb(
    url = article.uri.toString(),
    mid = article.mid,
    title = article.title,
    abbrev = article.abbrev,
    rubric = article.rubric,
    duration = article.readingTime?.toString(),
    images = images,
    bigImage = bigImage,
    firstPageNumber = article.firstPageNumber,
    lastPageNumber = article.lastPageNumber,
    issue = issue,
    isAdvertisement = article.isAdvertisement,
)


internal fun Article.toReaderArticle(
    readerSettings: ReaderSettings
): IArticle {
    // An issue exists when either title or abbrev is set, and abbrev is stored as its date.
    val issue = if (title != null || abbrev != null) ArticleIssue(
        title = title,
        date = abbrev
    ) else null
    // Convert images
    val images = LinkedHashMap<ArticleImageType, ArticleImage>()
    // The same thumbnail object goes under DEFAULT first, then under SUMMARY_BIG for the
    // "bigImage" layout or SUMMARY_SMALL for any other layout, including null.
    if (readerSettings.enableSummaryImages) {
        thumbnailPath?.let {
            val image = ArticleImage(it, null)
            val usage = when (summaryLayout) {
                "bigImage" -> ArticleImageType.SUMMARY_BIG
                else -> ArticleImageType.SUMMARY_SMALL
            }
            images[ArticleImageType.DEFAULT] = image
            images[usage] = image
        }
    }
    val layout = summaryLayout
    val bigImage = layout == "bigImage"

    // Both branches share the same images, bigImage and issue, so the fallback differs only in
    // article form.
    return try {
        if (readerSettings.enableNativeArticles) summaryToNativeArticle(
            this,
            images,
            bigImage,
            issue
        )
        else summaryToWebArticle(this, images, bigImage, issue)
    } catch (e: Exception) {
        summaryToWebArticle(this, images, bigImage, issue)
    }
}

/**
 * A null list yields an empty list.
 */
internal fun List<Article>?.toReaderArticles(readerSettings: ReaderSettings): List<IArticle> =
    orEmpty().map { it.toReaderArticle(readerSettings) }
