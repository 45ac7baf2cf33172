/*
 * Sets the first URL builder to the default protocol and applies the stored path to it, then
 * passes each query with a non-null value to the stored request builder.
 */
package com.midezo.kmm.data.comment

import androidx.appcompat.widget.x0_2
import com.auth0.android.request.internal.h_2
import http.UrlBuilder
import http.UrlProtocol
import request.RequestBuilder

class QueryUrlSetupBlock(private val path: String, private val queries: Map<String, String?>, private val parameters: RequestBuilder) :
        (UrlBuilder, UrlBuilder) -> Unit {
    override fun invoke(urlBuilder: UrlBuilder, it: UrlBuilder) {
        urlBuilder.setProtocol(UrlProtocol.DEFAULT)
        x0_2.i(urlBuilder, h_2.j(path).b, path, urlBuilder)
        for ((key, value) in queries) {
            // A null value skips that query entirely, so it never reaches the request builder.
            if (value != null) {
                h_2.U(parameters, key, value)
            }
        }
    }
}
