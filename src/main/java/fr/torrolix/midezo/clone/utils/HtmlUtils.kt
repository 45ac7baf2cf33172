package fr.torrolix.midezo.clone.utils

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtils {

    fun fromHtmlCompat(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)

    @JvmName("spannedFromHtml")
    fun String.fromHtmlCompat(): Spanned = fromHtmlCompat(this)

    /**
     * CSS declaring the app fonts (res/font) for the body text and/or the titles of an HTML page.
     */
    fun Context.getFontFaceStyle(bodyFontName: String, isBody: Boolean, titleFontName: String, isTitle: Boolean): String {
        val css = StringBuilder()
        if (isBody) {
            css.append("@font-face{font-family:'$bodyFontName';src:url('file:///android_res/font/$bodyFontName.ttf');}")
            css.append("body{font-family:'$bodyFontName';}")
        }
        if (isTitle) {
            css.append("@font-face{font-family:'$titleFontName';src:url('file:///android_res/font/$titleFontName.ttf');}")
            css.append("h1,h2,h3,h4,h5,h6{font-family:'$titleFontName';}")
        }
        return css.toString()
    }

    /**
     * Wraps an HTML fragment in a full document with the given style and the dark/light colours.
     */
    fun String.wrapInDocType(style: String, darkMode: Boolean): String {
        val colors = if (darkMode) "body{background-color:transparent;color:#FFFFFF;}a{color:#8AB4F8;}"
        else "body{background-color:transparent;color:#000000;}"
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>$style${colors}img,iframe,video{max-width:100%;height:auto;}</style></head>" +
            "<body>$this</body></html>"
    }
}
