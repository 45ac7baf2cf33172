package fr.torrolix.midezo.clone.core.log.appender

/**
 * A destination of the Logger's messages.
 */
interface Appender {
    fun isLoggable(level: Int): Boolean

    fun log(level: Int, message: String, t: Throwable?)
}
