/*
 * Sets the first URL builder to the default protocol and applies the stored path to it; no queries
 * are added.
 */
package com.midezo.kmm.data.comment

import androidx.appcompat.widget.x0_2
import com.auth0.android.request.internal.h_2
import http.UrlBuilder
import http.UrlProtocol
import request.RequestBuilder

class UrlSetupBlockFive(private val path: String, requestBuilder: RequestBuilder) : (UrlBuilder, UrlBuilder) -> Unit {
    override fun invoke(urlBuilder: UrlBuilder, it: UrlBuilder) {
        urlBuilder.setProtocol(UrlProtocol.DEFAULT)
        // The path and a value derived from it are passed, with the same builder as first and last
        // argument.
        x0_2.i(urlBuilder, h_2.j(path).b, path, urlBuilder)
    }
}
