/*
 * Abstract base for REST errors, built from either a message or a wrapped cause.
 */
package fr.priralin.kmm.core.rest.exception

abstract class RestException : Throwable {

    constructor(message: String?) : super(message)

    constructor(cause: Throwable) : super(cause)
}
