/*
 * Forwards Ktor HTTP log messages to SharedLogger at info level, prefixed with [HTTP].
 */
package fr.priralin.kmm.core.rest

import fr.priralin.kmm.core.log.SharedLogger
import io.ktor.client.plugins.logging.Logger

class HttpLogger : Logger {
    override fun log(message: String) {
        SharedLogger.info("[HTTP] $message")
    }

    companion object {
        /**
         * Each read builds a new HttpLogger instance.
         */
        val DEFAULT: HttpLogger
            get() = HttpLogger()
    }
}
