/*
 * Copies status, version, timings and headers from an existing response, but serves the content
 * from a byte array; the coroutine context is the original one plus a fresh context from
 * InternalUtils.
 */
package client.call

import app.callbacks.InternalUtils
import app.util4.toReadChannel
import client.response.HttpResponse
import gmtdate.GmtDate
import http.model.Headers2
import http.model.HttpProtocolVersion
import http.model.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

internal class ByteArrayHttpResponse(override val call: ByteArrayHttpCall, bs: ByteArray, response: HttpResponse) :
    HttpResponse() {
    override val status: HttpStatusCode = response.status
    override val version: HttpProtocolVersion = response.version
    override val requestTime: GmtDate = response.requestTime
    override val responseTime: GmtDate = response.responseTime
    override val request: Headers2 = response.request
    /**
     * The getter returns one channel created at construction, so every read of content shares the
     * same position and a second reader only sees unread bytes.
     */
    override val content: ByteReadChannel get() = channel
    override val coroutineContext: CoroutineContext =
        response.coroutineContext + InternalUtils.newEmptyContext()
    private val channel = bs.toReadChannel()
}
