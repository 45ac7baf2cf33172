package http

import coroutines.CoroutineContext
import gmtdate.GmtDate
import gmtdate.GmtDates
import httpmodel.Headers2
import httpmodel.HttpProtocolVersion
import httpmodel.HttpStatusCode

/**
 * Represents an http client response.
 *
 * @property statusCode is a server status code specified in the response
 * @property requestTime is a timestamp of the request
 * @property headers are the headers of the response
 * @property version is a server protocol version. See [HttpProtocolVersion].
 * @property body is an instance of the response body
 * @property callContext is the call's context
 */
class HttpResponseData(
    val statusCode: HttpStatusCode,
    val requestTime: GmtDate,
    val headers: Headers2,
    val version: HttpProtocolVersion,
    val body: Any,
    val callContext: CoroutineContext
) {

    /**
     * Computed once at construction, when this object is built.
     */
    val responseTime: GmtDate = GmtDates.fromTimestamp(null)

    /**
     * Only the status code is printed, so headers and body stay out of logs.
     */
    override fun toString(): String = "HttpResponseData=(statusCode=$statusCode)"
}
