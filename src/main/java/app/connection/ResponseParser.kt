package app.connection

import http.HttpResponse

/**
 * Parses a response into a [ConnectionException].
 */
interface ResponseParser<T : ConnectionException> {
    /**
     * A null result means no exception was parsed from the response.
     */
    fun parse(body: Any, response: HttpResponse): T?
}
