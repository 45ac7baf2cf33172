/*
 * Forwards the shared logger's calls to the app Logger and also records some exceptions in
 * Firebase Crashlytics: DataIntegrityException on error and warn, and TrackingException only on
 * warn.
 */
package fr.torrolix.midezo.clone.core.log

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.midezo.kmm.exception.DataIntegrityException
import fr.torrolix.midezo.clone.core.tracking.TrackingException
import fr.priralin.kmm.core.log.SharedLoggerDelegate

object LoggerDelegate : SharedLoggerDelegate {
    override fun debug(message: String) {
        Logger.debug(message)
    }

    override fun error(message: String, throwable: Throwable?) {
        if (throwable is DataIntegrityException) {
            // Crashlytics records the exception first, and it is still passed to Logger.error
            // afterwards.
            Firebase.crashlytics.recordException(throwable)
        }
        Logger.error(message, throwable)
    }

    override fun info(message: String) {
        Logger.info(message)
    }

    override fun trace(message: String) {
        // Trace messages go out at WARN level, so they reach the appenders that are loggable for
        // WARN and not those for VERBOSE.
        Logger.warn(message)
    }

    override fun warn(message: String, throwable: Throwable?) {
        if (throwable is TrackingException || throwable is DataIntegrityException) {
            Firebase.crashlytics.recordException(throwable)
        }
        Logger.warn(message, throwable)
    }
}
