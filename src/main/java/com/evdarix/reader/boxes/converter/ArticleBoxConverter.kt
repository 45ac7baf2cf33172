/*
 * Turns an article box into an ArticleBox by finding its article in the summary, using the box's
 * relative URL to build the article id.
 */
package com.evdarix.reader.boxes.converter

import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.boxes.BoxConverter
import com.evdarix.reader.summary.Summary
import com.evdarix.reader.toReaderArticles

class ArticleBoxConverter(
    private val readerSettings: ReaderSettings,
    private val summary: Summary?
) : BoxConverter<String> {

    override fun convert(box: Box, data: String): Box? {
        // Strips "../articles/" and everything from the first dot onward, so "../articles/abc.xml"
        // yields "abc".
        val articleMid = data.replace("../articles/", "")
            .replace(extensionRegex, "")
        val summaryArticle = summary?.articles?.find { it.mid == articleMid }
        // An advertisement article removes the box entirely. With no summary or no matching
        // article, the box is returned unchanged.
        if (summaryArticle?.isAdvertisement == true) return null
        val article = summaryArticle?.let {
            listOf(it).toReaderArticles(readerSettings).firstOrNull()
        }
        return if (article != null) {
            ArticleBox(box.x, box.y, box.width, box.height, box.type, box.icon, article)
        } else box
    }

    companion object {
        private val extensionRegex = "\\..*".toRegex()
    }
}
