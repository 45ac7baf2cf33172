/*
 * Escapes backslashes, both quote kinds, CR, LF and U+2028/U+2029 so text can sit inside a JS
 * string literal; it's becomes it\'s.
 */
package app.jsengine

object JsEscaper {
    fun escapeJs(string: String): String = string.replace("[\"'\\\\\n\\r\u2028\u2029]".toRegex()) {
        when (it.value) {
            "\\" -> "\\\\"
            "\"" -> "\\\""
            "'" -> "\\'"
            "\n" -> "\\n"
            "\r" -> "\\r"
            "\u2028" -> "\\u2028"
            "\u2029" -> "\\u2029"
            else -> it.value
        }
    }
}
