/*
 * Sets the URL builder's protocol, then copies the host and encoded path from the path string.
 * Each query entry whose value is not null is passed with the request builder to h_2.o.
 */
package app.comments

import Ac.h_2
import http.HttpRequestBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.encodedPath

internal class LogoraUrlBuilder(private val path: String, private val queryParams: Map<String, String?>, private val body: HttpRequestBuilder) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.protocol = URLProtocol.d
        // The path string is parsed once for the host and again for the encoded path.
        url.host = URLBuilder(path).host
        url.encodedPath = URLBuilder(path).encodedPath
        // Only non-null values are added to the request
        for (entry in queryParams) {
            if (entry.value != null) {
                h_2.o(body, entry.key, entry.value!!)
            }
        }
    }
}
