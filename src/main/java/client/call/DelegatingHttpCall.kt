/*
 * Implements IHttpCall by forwarding every property to the delegate on each read, so later changes
 * in the delegate show through; only the wrapping call object differs.
 */
package client.call

import app.attributes.Attributes2
import client.request.IHttpCall
import http.content.OutgoingContent
import http.model.Headers2
import http.model.HttpMethod2
import http.model.Url
import kotlin.coroutines.CoroutineContext

class DelegatingHttpCall(
    call: ByteArrayHttpCall,
    val delegate: IHttpCall,
) : IHttpCall {

    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext

    override val url: Url
        get() = delegate.url

    override val method: HttpMethod2
        get() = delegate.method

    override val attributes: Attributes2
        get() = delegate.attributes

    override val content: OutgoingContent
        get() = delegate.content

    override val request: Headers2
        get() = delegate.request
}
