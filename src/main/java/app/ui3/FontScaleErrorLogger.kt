/*
 * Writes a debug log line pairing the font scale ratio given at construction with the error passed
 * in.
 */
package app.ui3

import app.logging.Logger

class FontScaleErrorLogger(private val scaleRatio: Float) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val logMessage = "Accessibility: ArticleDetailsHtmlViewHolder scaleFont ratio: $scaleRatio, error: $error"
        Logger.debug(logMessage)
    }
}
