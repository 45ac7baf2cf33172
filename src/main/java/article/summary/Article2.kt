/*
 * Builds the article records shown in summaries from parsed summary articles, and turns their
 * relative file references into absolute, normalized paths. Factory.fromArticle copies the text
 * fields and joins each reference onto the content URI's path through resolvePath. resolvePath
 * hands the joined path to normalizePath, which rewrites separators, removes duplicate separators
 * and "." and ".." segments, and yields null when the root cannot be recognised or a ".." would
 * climb above it. withPageNumbers lets a caller fill in page numbers later.
 */
package article.summary

import android.net.Uri
import com.evdarix.onereader.feature.search.model.SearchResponseItemArticle
import com.evdarix.reader.data.model.Article
import java.io.File
import java.io.Serializable
import java.util.UUID

/**
 * Serializable summary entry whose page range is -1 on both ends when the source article had no
 * page; the summary loader then fills that range in.
 */
data class Article2(
    override val mid : String,
    override val thumbnailPath : String?,
    override val uri : Uri,
    override val jsonUri : Uri,
    override val abbrev : String?,
    override val title : String?,
    override val rubric : String?,
    override val readingTime : Int?,
    override val firstPageNumber: Int,
    override val lastPageNumber: Int,
    val summaryLayout : String?,
    val subtitle : String?,
    val isAdvertisement : Boolean
):
    Serializable,
    SearchResponseItemArticle
{
    companion object {
        /**
         * Returns a copy with only the page range changed and every other field kept.
         */
        fun withPageNumbers(article: Article2, firstPage: Int, lastPage: Int) : Article2 {
            return article.copy(firstPageNumber = firstPage, lastPageNumber = lastPage)
        }
    }

    override fun toString(): String =
        "Article(mid=$mid, thumbnailPath=$thumbnailPath, uri=$uri, jsonUri=$jsonUri, abbrev=$abbrev, title=$title, rubric=$rubric, readingTime=$readingTime, firstPageNumber=$firstPageNumber, lastPageNumber=$lastPageNumber, summaryLayout=$summaryLayout, subtitle=$subtitle, isAdvertisement=$isAdvertisement)"

    object Factory
    {
        fun fromArticle(article: Article, contentUri: Uri, mid: UUID) : Article2
        {
            return Article2(
                mid = mid.toString(),
                thumbnailPath = resolvePath(contentUri.path, article.thumbnail),
                summaryLayout = article.summaryLayout,
                uri = Uri.parse("file://" + resolvePath(contentUri.path, article.href)),
                jsonUri = Uri.parse("file://" + resolvePath(contentUri.path, article.hrefJson)),
                abbrev = article.abbrev,
                title = article.title,
                subtitle = article.subtitle,
                rubric = article.rubrics?.firstOrNull(),
                readingTime = article.readingTime,
                firstPageNumber = article.page ?: -1,
                lastPageNumber = article.page ?: -1,
                isAdvertisement = article.isAdvertisement ?: false)
        }

        // Yields null for a null or empty relative path, so a missing thumbnail stays null instead
        // of pointing at the content folder itself.
        private fun resolvePath(pathPrefix: String?, relativePath: String?) : String?
        {
            val path = relativePath?.takeIf { it.isNotEmpty() } ?: return null
            return normalizePath(File(pathPrefix, path).absolutePath)
        }
    }
}

private fun isSeparator(c: Char) = c == '/' || c == '\\'

// The separator that is not this system's, rewritten to this system's one.
private val otherSeparator = if (File.separatorChar == '/') '\\' else '/'

// Collapses duplicate separators and "." / ".." segments; returns null when the path cannot be normalized
private fun normalizePath(path: String): String?
{
    // Rejects any NUL character before any other work, so a bad name fails loudly instead of being
    // normalised.
    for (index in 0 until path.length)
    {
        if (path[index] == '\u0000')
        {
            throw IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it")
        }
    }

    var size = path.length
    // An empty path comes back unchanged, which also keeps the later array[size - 1] read from
    // going out of range.
    if (size == 0)
    {
        return path
    }

    // length of the root part (drive, "~user", UNC host, leading separator)
    val length = path.length
    val first = path[0]
    val prefix: Int
    // prefix is the length of the root that the ".." handling may not climb past: 1 for "/a", 0
    // for "a", 3 for "C:\a", 2 for "C:a", and -1 for a form it cannot recognise.
    if (first == ':')
    {
        prefix = -1
    }
    else if (length == 1)
    {
        prefix = if (first == '~') 2 else if (isSeparator(first)) 1 else 0
    }
    else if (first == '~')
    {
        // For "~user/x" the first separator is at 5, so the prefix is 6 and covers "~user/".
        var posUnix = path.indexOf('/', 1)
        val posWin = path.indexOf('\\', 1)
        var end = length
        if (posUnix != -1 || posWin != -1)
        {
            if (posUnix == -1)
            {
                posUnix = posWin
            }
            end = minOf(posUnix, if (posWin == -1) posUnix else posWin)
        }
        prefix = end + 1
    }
    else
    {
        val second = path[1]
        // A letter followed by ':' is a drive. "/:" counts as a one-character root, and any other
        // character before ':' is rejected.
        if (second == ':')
        {
            val drive = Character.toUpperCase(first)
            prefix = if (drive in 'A'..'Z')
            {
                // Drive root is 3 chars when isSeparator accepts path[2], otherwise 2.
                if (length != 2 && isSeparator(path[2])) 3 else 2
            }
            else if (drive == '/')
            {
                1
            }
            else
            {
                -1
            }
        }
        else if (!isSeparator(first) || !isSeparator(second))
        {
            prefix = if (isSeparator(first)) 1 else 0
        }
        else
        {
            // Two leading separators mark a host root. In "//host/share" the next separator is at
            // 6, so the prefix is 7, while "//" on its own or "///x" gives -1.
            var posUnix = path.indexOf('/', 2)
            val posWin = path.indexOf('\\', 2)
            if ((posUnix == -1 && posWin == -1) || posUnix == 2 || posWin == 2)
            {
                prefix = -1
            }
            else
            {
                if (posUnix == -1)
                {
                    posUnix = posWin
                }
                prefix = minOf(posUnix, if (posWin == -1) posUnix else posWin) + 1
            }
        }
    }

    // An unrecognised root makes the whole result null, and resolvePath then passes that null on
    // to the caller.
    if (prefix < 0)
    {
        return null
    }

    // Two spare chars leave room for the trailing separator appended below.
    val bufferSize = size + 2
    val array = CharArray(bufferSize)
    path.toCharArray(array, 0, 0, path.length)

    val separator = File.separatorChar
    // Turns every separator of the other style into this system's one, so each later pass only has
    // to compare against one character.
    for (i in 0 until bufferSize)
    {
        if (array[i] == otherSeparator)
        {
            array[i] = separator
        }
    }

    // make sure there's always a separator at the end
    var lastIsDirectory = true
    if (array[size - 1] != separator)
    {
        array[size++] = separator
        lastIsDirectory = false
    }

    // adjoining separators
    var i = prefix + 1
    while (i < size)
    {
        if (array[i] == separator && array[i - 1] == separator)
        {
            // Shifts the tail left by one over the duplicate and steps i back, so runs such as
            // "///" fold to one separator.
            System.arraycopy(array, i, array, i - 1, size - i)
            size--
            i--
        }
        i++
    }

    // "./" segments
    i = prefix + 1
    while (i < size)
    {
        // Finds a "." segment that either begins right after the root or follows a separator, and
        // cuts its two chars. Reaching the final slot means the path ended in ".", so the result
        // keeps its trailing separator.
        if (array[i] == separator && array[i - 1] == '.' && (i == prefix + 1 || array[i - 2] == separator))
        {
            if (i == size - 1)
            {
                lastIsDirectory = true
            }
            System.arraycopy(array, i + 1, array, i - 1, size - i)
            size -= 2
            i--
        }
        i++
    }

    // "../" segments
    i = prefix + 2
    while (i < size)
    {
        if (array[i] == separator && array[i - 1] == '.' && array[i - 2] == '.'
            && (i == prefix + 2 || array[i - 3] == separator))
        {
            // A ".." directly after the root would climb above it, so normalisation fails with
            // null.
            if (i == prefix + 2)
            {
                return null
            }
            if (i == size - 1)
            {
                lastIsDirectory = true
            }
            // Scans back from before "/../" to the parent's separator and cuts both segments.
            // Example: "/a/b/../c/" with prefix 1 finds the separator at 2 for i = 7, copies "c/"
            // to index 3, and leaves "/a/c/" with size 5.
            var j = i - 4
            while (true)
            {
                if (j < prefix)
                {
                    val next = i + 1
                    System.arraycopy(array, next, array, prefix, size - i)
                    size -= next - prefix
                    i = prefix + 1
                    break
                }
                if (array[j] == separator)
                {
                    val next = j + 1
                    System.arraycopy(array, i + 1, array, next, size - i)
                    size -= i - j
                    i = next
                    break
                }
                j--
            }
        }
        i++
    }

    if (size <= 0)
    {
        return ""
    }
    if (size <= prefix)
    {
        return String(array, 0, size)
    }
    // The trailing separator is dropped unless the input had one or ended in a "." or ".."
    // segment, so "/a/./b/../c" ends as "/a/c".
    if (lastIsDirectory)
    {
        return String(array, 0, size)
    }
    return String(array, 0, size - 1)
}
