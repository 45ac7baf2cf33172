/*
 * Response whose body is a supplied channel, while headers, status, version and timings are read
 * live from the original response.
 */
package app.net.observer

import http.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

@OptIn(InternalAPI::class)
internal class ObservedResponse (
    call: ObservedCall,
    sendContent: ByteReadChannel,
    private val original: HttpResponse
) : HttpResponse() {

    override val headers: Headers get() = original.headers
    /**
     * Stored at construction, so this response reports the observed call rather than the
     * original's call.
     */
    override val call: HttpClientCall = call
    /**
     * Reads of the body go to this channel instead of to the original's content.
     */
    override val content: ByteReadChannel = sendContent
    override val requestTime: GMTDate get() = original.requestTime
    override val responseTime: GMTDate get() = original.responseTime
    override val status: HttpStatusCode get() = original.status
    override val version: HttpProtocolVersion get() = original.version
    override val coroutineContext: CoroutineContext = original.coroutineContext
}
