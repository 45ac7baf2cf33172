/*
 * Rewrites the URL builder to the host and path of a fixed URL string, always over HTTPS. It sends
 * each non-null param as a request header on the given builder, not as a query parameter.
 */
package app.rest

import http.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.encodedPath
import io.ktor.http.fullPath

class UrlParamsConfigurer(
    private val url: String,
    private val params: Map<String, String?>,
    private val headers: HttpRequestBuilder
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, current: URLBuilder) {
        val builder: URLBuilder = urlBuilder
        builder.protocol = URLProtocol.HTTPS
        builder.host = Url(url).host
        // fullPath carries the query part too, so it is written into encodedPath.
        builder.encodedPath = Url(url).fullPath
        // An entry whose value is null adds no header.
        params.forEach { (key, value) ->
            if (value != null) {
                headers.header(key, value)
            }
        }
    }
}
