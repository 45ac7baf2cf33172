/*
 * Builds an ordered list of articles for a product from its summary repository, and checks whether
 * a product has a summary.json file on disk. The constructor loads the summary once through a
 * repository that all instances share. It walks the pages in ascending page order and resolves
 * each listed article id. An article with no page bounds takes the bounds of the page that lists
 * it. Parse and I/O failures are logged and leave the list empty.
 */
package com.evdarix.reader.summary

import android.net.Uri
import android.util.Log
import com.evdarix.foundation.Product
import com.evdarix.reader.boxes.xmlwise.XmlParseException
import com.evdarix.reader.data.SummaryRepository
import java.io.File
import java.io.IOException

class Summary(mProduct : Product) {

    companion object {

        val TAG = "Summary"
        /**
         * Created on first use and then reused by every Summary instance.
         */
        private val summaryRepositoryLazy = lazy { SummaryRepository() }

        fun isProductWithSummary(p: Product): Boolean {
            // Only checks that the file exists under the product's path; the file is not read
            // here.
            val mBoxFile = File("${p.uri.path}/summary/summary.json")

            Log.i(TAG, mBoxFile.absolutePath)

            return mBoxFile.exists()
        }
    }

    private val product: Product = mProduct

    var articles: List<Article> = listOf()
        private set

    val uri: Uri
        get() = Uri.parse("${product.uri.path}/summary")

    init {
        try {

            val summary = summaryRepositoryLazy.value.get(mProduct)

            // Ids missing from summary.articles are dropped by mapNotNull, and an article listed
            // on two pages appears twice; an article on page 5 with bounds -1/-1 becomes 5..5,
            // while first=3, last=-1 is kept unchanged.
            articles = summary.pages.sortedBy { it.page }.flatMap { page ->
                page.articles.mapNotNull { articleId ->
                    summary.articles[articleId]?.let { article ->
                        val mapped = Article.fromSummary(article, uri, articleId)
                        // Articles without page bounds take the page they are listed on
                        if (mapped.firstPageNumber != -1 || mapped.lastPageNumber != -1) {
                            mapped
                        } else {
                            mapped.copy(
                                firstPageNumber = page.page,
                                lastPageNumber = page.page
                            )
                        }
                    }
                }
            }

        } catch (e: XmlParseException) {
            // Logs only when the message is non-null, and articles stays empty; other exception
            // types propagate out of the constructor.
            e.message?.let { Log.e(TAG, it) }
        } catch (e: IOException) {
            e.message?.let { Log.e(TAG, it) }
        }
    }


}
