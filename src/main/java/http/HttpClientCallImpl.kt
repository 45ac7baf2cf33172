/*
 * Builds a call by copying method, URL, body, headers and attributes out of one request data
 * object when it is constructed.
 */
package http

import app.attributes.Attributes2
import client.call.HttpClient
import content.OutgoingContent
import coroutines.CoroutineContext
import httpmodel.Headers2
import httpmodel.HttpMethod2
import httpmodel.Url

class HttpClientCallImpl(
    val client: HttpClient,
    requestData: HttpRequestData
) : HttpClientCall {
    override val method: HttpMethod2 = requestData.method
    override val url: Url = requestData.url
    override val content: OutgoingContent = requestData.body
    override val headers: Headers2 = requestData.headers
    override val attributes: Attributes2 = requestData.attributes

    /**
     * A getter rather than a stored value, so it reads the client's context on every access
     * instead of fixing it at construction.
     */
    override val coroutineContext: CoroutineContext get() = client.coroutineContext
}
