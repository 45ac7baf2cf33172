package fr.priralin.kmm.core.rest.exception

/**
 * A failure the API does not describe: a server error, a timeout, no network, or a body that
 * does not parse.
 */
class UnknownRestException : RestException {
    val type: Type

    constructor(type: Type, message: String?) : super(message) {
        this.type = type
    }

    constructor(type: Type, cause: Throwable) : super(cause) {
        this.type = type
    }

    enum class Type { SERVER, TIMEOUT, NETWORK, SERIALIZATION, UNKNOWN }
}
