/*
 * Closed set of HTML parsing failures: input that cannot be parsed, whose whole HTML goes into the
 * message, or an unsupported tag.
 */
package com.midezo.kmm.exception

sealed class HtmlParseException(message: String): Throwable(message) {
    class MalformedHtmlException(html: String): HtmlParseException("Fail to parse html $html")
    class UnsupportedHtmlTagException(tag: String): HtmlParseException("Unsupported html tag $tag")
}
