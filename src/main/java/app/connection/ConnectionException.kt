package app.connection

/**
 * Custom exceptions for connection errors.
 */

abstract class ConnectionException : Throwable {

    /**
     * Subclasses give either a message or a cause, never both.
     */
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
