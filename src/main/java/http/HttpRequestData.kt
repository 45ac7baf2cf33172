/*
 * Holds the parts of one client request: URL, method, headers, body, execution context and
 * attributes. Capability data is read from a map stored in the attributes under Capabilities.key.
 */
package http

import app.attributes.MutableAttributes
import capabilities.Capabilities
import capabilities.Capability
import content.OutgoingContent
import httpmodel.HeadersImpl
import httpmodel.HttpMethod2
import httpmodel.Url
import io.ktor.client.plugins.n_2
import scopes.ExecutionContext

/**
 * Represents http client request
 */
class HttpRequestData constructor(
    val url: Url,
    val method: HttpMethod2,
    val headers: HeadersImpl,
    /**
     * Request body
     */
    val body: OutgoingContent,

    val executionContext: ExecutionContext,

    val attributes: MutableAttributes
) {

    /**
     * The keys of that map, or an empty set when no map is stored.
     */
    @Suppress("UNCHECKED_CAST")
    val allowedCapabilities: Set<Capability<*>> =
        (attributes.getOrNull(Capabilities.key) as Map<Capability<*>, *>?)?.keys ?: emptySet()

    /**
     * Looks up the single key n_2.d in the same map; gives null when the map or the entry is
     * absent.
     */
    fun getCapabilityValue(): Any? =
        (attributes.getOrNull(Capabilities.key) as Map<*, *>?)?.get(n_2.d)

    override fun toString(): String = "HttpRequestData(url=$url, method=$method)"
}
