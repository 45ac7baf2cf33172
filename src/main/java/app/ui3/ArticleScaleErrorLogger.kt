/*
 * Logs a failed font scaling at debug level, with the ratio fixed at construction and the error
 * text.
 */
package app.ui3

import app.logging.Logger

class ArticleScaleErrorLogger(private val scaleRatio: Float) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val logMessage = "Accessibility: ArticleDetailsHtmlViewHolder scaleFont ratio: $scaleRatio, error: $error"
        Logger.debug(logMessage)
    }
}
