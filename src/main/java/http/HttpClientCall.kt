/*
 * Describes one client call: the outgoing content, URL, method, headers and attributes it carries,
 * plus a coroutine context to run its work in.
 */
package http

import app.attributes.Attributes2
import content.OutgoingContent
import coroutines.CoroutineContext
import httpmodel.HttpMessage
import httpmodel.HttpMethod2
import httpmodel.Url
import scopes.CoroutineScope

interface HttpClientCall : HttpMessage, CoroutineScope {

    val content: OutgoingContent

    override val coroutineContext: CoroutineContext

    val url: Url

    val method: HttpMethod2

    val attributes: Attributes2

}
