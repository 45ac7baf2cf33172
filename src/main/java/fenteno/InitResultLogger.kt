/*
 * Logs SDK initialisation: an error when one is given, otherwise success with the configured flag.
 */
package fenteno

import io.fenteno.models.PLYError
import app.logging.AppLogger

class InitResultLogger : Function2<Boolean, PLYError?, Unit> {
    override fun invoke(isConfigured: Boolean, error: PLYError?) {
        error?.let {
            AppLogger.error("Fenteno init failed",it)
        } ?: AppLogger.info("Fenteno init success! Configured: $isConfigured")
    }

}
