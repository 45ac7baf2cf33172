/*
 * Forwards every log level to one replaceable delegate, so assigning delegate redirects all later
 * messages from any caller; until then a DefaultLoggerDelegate prints each message to standard
 * output.
 */
package fr.priralin.kmm.core.log

/**
 * Utility object used to log useful information
 */
object SharedLogger : SharedLoggerDelegate {
    // By default, print it
    var delegate: SharedLoggerDelegate = DefaultLoggerDelegate()

    override fun debug(message: String) {
        delegate.debug(message)
    }

    /**
     * Callers may leave out throwable because the override keeps the interface's null default, as
     * the warn and error calls in PresenterScope do.
     */
    override fun error(message: String, throwable: Throwable?) {
        delegate.error(message, throwable)
    }

    override fun info(message: String) {
        delegate.info(message)
    }

    override fun trace(message: String) {
        delegate.trace(message)
    }

    override fun warn(message: String, throwable: Throwable?) {
        delegate.warn(message, throwable)
    }

    /**
     * Default delegate used to print messages
     */
    class DefaultLoggerDelegate : SharedLoggerDelegate {

        override fun debug(message: String) {
            println(message)
        }

        override fun error(message: String, throwable: Throwable?) {
            // A missing throwable is still interpolated, so the line ends in ": null".
            println("$message: $throwable")
        }

        override fun info(message: String) {
            println(message)
        }

        override fun trace(message: String) {
            println(message)
        }

        override fun warn(message: String, throwable: Throwable?) {
            println("$message: $throwable")
        }
    }
}
