/*
 * Maps a response body or status code to a known RestException, or returns null.
 */
package fr.priralin.kmm.core.rest.exception

import io.ktor.client.statement.HttpResponse

interface KnownRestExceptionBuilder<T : RestException> {

    fun fromResponse(response: Any, httpResponse: HttpResponse): T?

    fun fromStatusCode(statusCode: Int): T?
}
