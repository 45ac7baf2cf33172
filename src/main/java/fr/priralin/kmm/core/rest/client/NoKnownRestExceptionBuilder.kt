/*
 * Recognises nothing: both methods return null, so no decoded body and no status code is ever
 * turned into a known RestException.
 */
package fr.priralin.kmm.core.rest.client

import fr.priralin.kmm.core.rest.exception.KnownRestExceptionBuilder
import fr.priralin.kmm.core.rest.exception.RestException
import io.ktor.client.statement.HttpResponse

class NoKnownRestExceptionBuilder: KnownRestExceptionBuilder<RestException> {
    override fun fromResponse(response: Any, httpResponse: HttpResponse): Nothing? {
        return null
    }

    override fun fromStatusCode(statusCode: Int): Nothing? {
        return null
    }
}
