package fr.torrolix.midezo.clone.core.log.formatter

/**
 * Wraps a formatter so that a failing format (for example a bad format string) gives null, and
 * the message is dropped instead of the failure reaching the caller.
 */
class SafeFormatter(private val formatter: Formatter) : Formatter {
    override fun format(t: Throwable?, message: String?, vararg args: Any?): String? =
        try {
            formatter.format(t, message, *args)
        } catch (e: Exception) {
            null
        }
}
