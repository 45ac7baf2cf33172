/*
 * Points a Ktor URLBuilder at a fixed URL string over HTTPS, and copies each non-null param onto
 * the request builder as a header.
 */
package app.rest

import http.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.encodedPath
import io.ktor.http.fullPath

class UrlConfigurer(
    private val url: String,
    private val params: Map<String, String?>,
    private val headers: HttpRequestBuilder
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, current: URLBuilder) {
        builder.protocol = URLProtocol.HTTPS
        builder.host = Url(url).host
        // fullPath includes any query string, so it lands in encodedPath as well.
        builder.encodedPath = Url(url).fullPath
        // Params with null values are dropped, not sent as empty headers.
        params.forEach { (key, v) ->
            if (v != null) {
                headers.header(key, v)
            }
        }
    }
}
