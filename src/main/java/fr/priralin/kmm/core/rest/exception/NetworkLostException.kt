/*
 * A RestException subtype that only wraps the throwable that caused it.
 */
package fr.priralin.kmm.core.rest.exception

class NetworkLostException(
    cause: Throwable
) : RestException(cause)
