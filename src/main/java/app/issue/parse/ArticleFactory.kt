/*
 * Turns article summaries into displayable articles: a native article parsed from a JSON file on
 * disk, or a web article pointing at the summary's uri. fromArticles maps each summary through
 * toArticle, which builds the issue and the summary images once and hands them to toArticleNative
 * or toArticleWeb. If the native path throws, toArticle falls back to the web path with the same
 * inputs. toArticleNative parses the JSON, then parseItems recursively turns the first section's
 * items into content, resolving image files against the JSON file's folder, and may attach a
 * matching image content to the shared DEFAULT image.
 */
package app.issue.parse

import android.util.Log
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
import article.summary.Article2
import java.io.File
import java.util.Locale

/**
 * A null list yields an empty list; otherwise one article per summary, in the same order.
 */
fun fromArticles(articles: List<Article2>?, readerSettings: ReaderSettings): List<IArticle> {
    return articles?.map { summary -> summary.toArticle(readerSettings) } ?: emptyList()
}

fun Article2.toArticle(readerSettings: ReaderSettings): IArticle {
    // The issue is null only when both title and abbrev are null; if just one is null, it is
    // passed through as null inside the issue.
    val issue = if (title == null && abbrev == null)
        null
    else ArticleIssue(
            title = title,
            subtitle = abbrev,
        )

    val bigImage = summaryLayout == "bigImage"
    // Insertion order is kept, so DEFAULT always precedes the summary entry.
    var images: LinkedHashMap<ArticleImageType, ArticleImage> = LinkedHashMap<_, _>()

    if (readerSettings.enableSummaryImages) {
        val artwork = thumbnailPath
        if (artwork != null) {
            val articleImage = ArticleImage(artwork, null)
            // The same ArticleImage instance is stored under two keys, so content attached later
            // through DEFAULT is also seen through the summary key. For example, bigImage true
            // fills DEFAULT and SUMMARY_BIG.
            val summaryImageType = if (bigImage) ArticleImageType.SUMMARY_BIG else ArticleImageType.SUMMARY_SMALL
            images[ArticleImageType.DEFAULT] = articleImage
            images[summaryImageType] = articleImage
        }
    }

    return try {
        when {
            readerSettings.enableNativeArticles -> toArticleNative(this, images, bigImage, issue)
            else -> toArticleWeb(this, images, bigImage, issue)
        }
    }
    // Fall back to the web article when the native one can't be built
    catch (e: Exception) {
        // Only Exception subclasses are caught, so file, JSON or enum lookup failures in the
        // native path all end here.
        toArticleWeb(this, images, bigImage, issue)
    }
}

fun toArticleWeb(summary: Article2, images: LinkedHashMap<ArticleImageType, ArticleImage>, bigImage: Boolean, issue: ArticleIssue?) =
    ArticleWeb(
        url = summary.uri.toString(),
        id = summary.mid,
        title = summary.title,
        preview = summary.abbrev,
        rubric = summary.rubric,
        readingTime = summary.readingTime?.toString(),
        images = images,
        isBigImage = bigImage,
        firstPage = summary.firstPageNumber,
        lastPage = summary.lastPageNumber,
        issue = issue,
        isAdvertisement = summary.isAdvertisement,
    )

@Throws(Exception::class)
fun toArticleNative(summary: Article2, images: LinkedHashMap<ArticleImageType, ArticleImage>, bigImage: Boolean, issue: ArticleIssue?): ArticleNative {

    // toFile only accepts a file-scheme uri and throws otherwise, which sends the article to the
    // web fallback.
    val articleJSONFile = summary.jsonUri.toFile()
    // Read and Gson parse failures are not handled here; they propagate to the caller's catch.
    val jsonArticle = Gson().fromJson(articleJSONFile.readText(Charsets.UTF_8), JsonArticle::class.java)

    // Only the first section's items are parsed; a missing parent folder, section or item list
    // gives an empty, still mutable list.
    val content = articleJSONFile.parentFile?.let { articleFolder->
        val sections = jsonArticle.content?.sections?.firstOrNull()
        sections?.items
            ?.let{ parseItems(it, articleFolder)}
            ?.let{ArrayList(it)}
    } ?: run{
        ArrayList()
    }

    // Notes: convert them to article content
    jsonArticle.notes.let { notes ->
        val noteContent = notes.map { TextContent(content = it, type = ArticleNativeContentType.NOTE) }
        // Notes are appended after all parsed content, each as a NOTE entry.
        content.addAll(noteContent)

        when {
            // Logging happens only when there is at least one note.
            notes.size > 1 -> Log.e(ArticleNative::class.simpleName, "more than one note on :: ${jsonArticle.title} ")
            notes.size == 1 -> Log.e(ArticleNative::class.simpleName, "One note  :: ${jsonArticle.title}")
        }
    }

    // move the image content matching the 'ArticleImageType.DEFAULT' image into that image
    images[ArticleImageType.DEFAULT]?.let{ articleImage ->
        content.firstOrNull { articleNativeContent ->
            articleNativeContent is ImageContent && articleNativeContent.url == articleImage.localPath
        }?.also {
            // Only the first top-level match is moved, so it is not shown twice; images nested
            // inside sections are not searched. A match needs thumbnailPath to equal the absolute
            // path built in parseItems.
            content.remove(it)
            articleImage.content = it as ImageContent
        }
    }

    val title = jsonArticle.title
    val subtitle = jsonArticle.subtitle
    val surtitle = jsonArticle.surtitle
    val abstract = jsonArticle.abstract
    val rubric = summary.rubric
    // Authors are joined with a bare comma; an empty list gives an empty string.
    val author = jsonArticle.authors.joinToString(",")
    val wordCount = jsonArticle.wordCount

    return ArticleNative(
        content,
        summary.mid,
        title,
        subtitle,
        surtitle,
        abstract,
        rubric,
        author,
        summary.readingTime?.toString(),
        images,
        bigImage,
        firstPage = summary.firstPageNumber,
        lastPage = summary.lastPageNumber,
        issue = issue,
        isAdvertisement = summary.isAdvertisement,
        wordCount = wordCount,
    )
}

/**
 * Each item becomes exactly one content entry, in input order; unknown types become empty SECTION
 * text.
 */
fun parseItems(items: List<Items>, articleFolder: File): ArrayList<ArticleNativeContent> {
    val result = items.map { item ->
        when (item.type){
            "section" -> {

                    // Nested items are parsed recursively with the same folder; a null list gives
                    // an empty section.
                    val content: List<ArticleNativeContent> = item.items?.let { items ->
                        //rec
                        parseItems(items,articleFolder)
                    } ?: emptyList()
                    val articleSection = SectionContent(content)
                    articleSection

            }
            "image" -> {
                // without a usable url, the image file is named after its mid
                val url = item.url.takeUnless { it.isNullOrBlank() }
                    ?: (item.mid + ".jpg")

                // The url is resolved relative to the article's folder to get the path used for
                // matching and loading.
                val path = File(articleFolder, url).absolutePath
                // Missing width, height and size default to 0.
                val width = item.width ?: 0
                val height = item.height ?: 0
                // An orientation that is not an enum name makes valueOf throw, which turns the
                // whole article into a web article.
                val orientation = item.orientation?.let { ImageOrientation.valueOf(it.uppercase(Locale.ROOT)) }
                val title = item.name
                val subtitle = item.caption
                val provider = item.credit
                val mid = item.mid.orEmpty()
                val size = item.size ?: 0
                val format = item.format

                ImageContent(
                    url = path,
                    width = width,
                    height = height,
                    name = title,
                    caption = subtitle,
                    credit = provider,
                    orientation = orientation,
                    id = mid,
                    size = size,
                    format = format
                )

            }

            "text" -> {
                val dropCapText = item.dropCapText
                val dropCapContent =  item.dropCapContent
                // Both parts must be non-empty; they are concatenated, so "L" and "orem" become
                // "Lorem" as DROP_CAP.
                if(!dropCapText.isNullOrEmpty() && !dropCapContent.isNullOrEmpty()){
                    TextContent("${item.dropCapText}${item.dropCapContent}", ArticleNativeContentType.DROP_CAP)
                }else {

                    val content = item.content.orEmpty()
                    // use the item's class if it is a known type, else its first known preferred class
                    val type =
                        ArticleNativeContentType.values()
                            .map { it.name }
                            .run{
                                // The item's class wins if, uppercased, it equals an enum name;
                                // otherwise the first preferred class that is a known name is
                                // used, and PARAGRAPH if neither matches.
                                firstOrNull { it == item.`class`?.uppercase(Locale.ROOT) }
                                    ?: item.preferredClasses
                                ?.firstOrNull {this@run.contains(it.uppercase(Locale.ROOT))}
                    }?.let { ArticleNativeContentType.valueOf(it.uppercase(Locale.ROOT)) }?:ArticleNativeContentType.PARAGRAPH


                    TextContent(content = content, type = type)
                }
            }
            else -> TextContent(content = "", type = ArticleNativeContentType.SECTION)
        }
    }
    // Copied into an ArrayList so callers can add or remove entries, as toArticleNative does.
    return ArrayList(result)
}
