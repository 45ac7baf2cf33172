package com.midezo.kmm.data.profile

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.encodedPath

/**
 * URL block of the favorite removal DELETE request: HTTPS, host and path
 * taken from [baseUrl], and every non-null entry of [params] added as a
 * query parameter of [request].
 */
class RemoveFavoriteUrlBuilder(
    private val baseUrl: String,
    private val params: Map<String, String?>,
    private val request: HttpRequestBuilder,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, ignore: URLBuilder) {
        url.protocol = URLProtocol.HTTPS
        // Only host and path come from baseUrl; its scheme, port and query are not copied.
        url.host = URLBuilder(baseUrl).host
        url.encodedPath = URLBuilder(baseUrl).encodedPath
        // Entries with null values are left out rather than sent empty.
        params.forEach { (k, v) -> if (v != null) request.parameter(k, v) }
    }
}
