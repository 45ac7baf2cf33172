package errors

import fr.priralin.kmm.core.rest.exception.KnownRestExceptionBuilder
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request

/**
 * The exception for a response whose body could not be used: the known one for its status code
 * when the builder has one, else an unknown server failure for an error status, else null.
 */
fun buildRestException(response: HttpResponse, builder: KnownRestExceptionBuilder<*>): RestException? {
    val status = response.status.value
    return builder.fromStatusCode(status)
        ?: if (status >= 400) UnknownRestException(UnknownRestException.Type.SERVER, "[$status] ${response.request.url.encodedPath}") else null
}
