package fr.torrolix.midezo.clone.core.log.formatter

/**
 * Builds the Logger's message text; null when there is nothing to log.
 */
interface Formatter {
    fun format(t: Throwable?, message: String?, vararg args: Any?): String?
}
