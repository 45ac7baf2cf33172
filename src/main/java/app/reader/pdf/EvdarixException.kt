package app.reader.pdf

/**
 * Errors raised when opening a publication in the Evdarix reader.
 */
sealed class EvdarixException(override val message: String, override val cause: Throwable) : Error() {

  class ServiceUnavailableException(message: String, cause: Throwable) : EvdarixException(message, cause)

  class ServiceTimeoutException(cause: Throwable) : EvdarixException("Evdarix unknown error", cause)

}
