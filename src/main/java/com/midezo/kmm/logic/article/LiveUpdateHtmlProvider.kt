/*
 * Parses a live update's HTML into parser nodes. It yields null when the block has no HTML and
 * reparses on each call.
 */
package com.midezo.kmm.logic.article

import com.midezo.kmm.logic.article.html.HtmlParser

class LiveUpdateHtmlProvider(
    private val liveUpdate: ArticleBlockEntity.LiveUpdate,
) : () -> List<HtmlParser.Html>? {
    override fun invoke(): List<HtmlParser.Html>? {
        return liveUpdate.html?.let { HtmlParser.parse(it) }
    }
}
