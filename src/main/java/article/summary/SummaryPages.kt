/*
 * Loads a product's summary once, when the object is constructed, and flattens it into an ordered
 * list of article records. Pages are sorted by page number. Each page's article ids are looked up
 * in the summary's article map, and ids with no matching article are dropped. If parsing fails,
 * the error is logged and pages stays an empty list.
 */
package article.summary

import android.net.Uri
import android.util.Log
import app.content2.ContentEntry
import app.summary.SummaryReader
import com.evdarix.reader.boxes.xmlwise.XmlParseException
import com.evdarix.reader.data.model.Page
import java.io.IOException

class SummaryPages(private val mProduct: ContentEntry)
{
    var pages: List<Article2> = listOf()

    companion object
    {
        internal val summaryParser by lazy {

            SummaryReader()
        }
    }

    init
    {
        try
        {
            val summary = summaryParser.readSummary(mProduct)

            pages = summary.pages
                    .sortedWith(Comparator<Page> { p1, p2 -> compareValues(p1.page, p2.page) })
                    .map {

                        it.articles.mapNotNull { uuid ->

                            summary.articles[uuid]?.let { article ->

                                var article2 = Article2.Factory.fromArticle(article, summaryUri(), uuid)

                                // Only articles without their own page get the containing page's
                                // number as both first and last page.
                                if(article2.firstPageNumber == -1 && article2.lastPageNumber == -1)
                                {
                                    article2 = Article2.withPageNumbers(article2, it.page, it.page)
                                }

                                return@mapNotNull article2
                            }
                        }
                    }
                    .flatten()
        }
        catch (e: XmlParseException) {
            // Messages are logged only when present, and any other exception type escapes the
            // constructor.
            e.message?.let { Log.e("b", it) }
        }
        catch (e: IOException) {
            e.message?.let { Log.e("b", it) }
        }
    }

    fun summaryUri() = Uri.parse(mProduct.uri.path + "/summary")
}
