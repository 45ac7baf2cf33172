/*
 * Header setter that ignores the builder and token and sets nothing.
 */
package app.rest

import http.HttpRequestBuilder

internal class NoOpHeaderSetter : (HttpRequestBuilder, String) -> Unit {
    override fun invoke(
        builder: HttpRequestBuilder,
        s: String
    ): Unit {}
}
