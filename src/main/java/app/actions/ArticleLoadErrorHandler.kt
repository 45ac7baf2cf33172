/*
 * Logs a failed article load at debug level, with the article id and the error message.
 */
package app.actions

import logging.Logger

internal class ArticleLoadErrorHandler(
    private val articleId: String,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.logger.debug("Error while loading article by id: $articleId, ${error.message}")
    }
}
