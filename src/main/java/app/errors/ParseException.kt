/*
 * Parse errors, either prefixed with the failing html or carrying a plain message.
 */
package app.errors

abstract class ParseException(string: String) : Throwable(string) {

    class HtmlParseException(html: String) : ParseException("Fail to parse html $html")

    class GenericParseException(html: String) : ParseException(html)
}
