/*
 * Wraps an existing request so that every property comes from the delegate except call, which
 * reports the observed call instead.
 */
package app.net.observer

import http.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

internal class DelegatingHttpCall(
    private val observedCall: ObservedCall,
    private val delegate: HttpRequest
) : HttpRequest {
    /**
     * This is a getter, not a stored copy, so the request points back at the wrapping call rather
     * than at the delegate's own call.
     */
    override val call: HttpClientCall get() = observedCall
    override val headers: Headers get() = delegate.headers
    override val content: OutgoingContent get() = delegate.content
    override val coroutineContext: CoroutineContext get() = delegate.coroutineContext
    override val url: Url get() = delegate.url
    override val method: HttpMethod get() = delegate.method
    override val attributes: Attributes get() = delegate.attributes
}
