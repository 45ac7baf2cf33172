package app.logging

import fr.priralin.kmm.core.log.SharedLogger

/**
 * Implementations receive plain message strings only; no throwable or tag is passed.
 */
interface AppLogger {
    fun debug(message: String)
    fun error(message: String)

    /**
     * The app's static logging entry: every call goes to SharedLogger, whose delegate the
     * application sets at start. A throwable is appended to the message where the level takes
     * none.
     */
    companion object : AppLogger {
        @JvmStatic
        val instance: AppLogger get() = this

        @JvmStatic
        val logger: AppLogger get() = this

        override fun debug(message: String) = SharedLogger.debug(message)

        override fun error(message: String) = SharedLogger.error(message)

        @JvmStatic
        fun debug(message: String, throwable: Throwable?) =
            SharedLogger.debug(throwable?.let { "$message: $it" } ?: message)

        @JvmStatic
        fun d(message: String, throwable: Throwable?) = debug(message, throwable)

        @JvmStatic
        fun log(message: String, throwable: Throwable?) = debug(message, throwable)

        @JvmStatic
        fun info(message: String) = SharedLogger.info(message)

        @JvmStatic
        fun warn(message: String, throwable: Throwable?) = SharedLogger.warn(message, throwable)

        @JvmStatic
        fun error(message: String, throwable: Throwable?) = SharedLogger.error(message, throwable)

        @JvmStatic
        fun e(message: String, throwable: Throwable?) = error(message, throwable)
    }
}
