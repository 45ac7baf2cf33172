package fr.priralin.kmm.core.log

/**
 * Interface used to override the default logger behaviour
 */
interface SharedLoggerDelegate {
    fun trace(message: String)

    fun debug(message: String)

    fun info(message: String)

    /**
     * The null default lets callers warn or fail without a throwable.
     */
    fun warn(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)
}
