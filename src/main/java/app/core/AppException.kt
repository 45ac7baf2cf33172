/*
 * Throwable subclass carrying only a message, passed straight to the Throwable constructor.
 */
package app.core

class AppException(message: String): Throwable(message = message)
