/*
 * Holds a suspend response interceptor and an optional call filter, stored under one attribute key
 * for lookup.
 */
package app.net.observer

import http.HttpClientCall
import io.ktor.client.statement.HttpResponse
import app.attributes.AttributeKey

internal class BodyInterceptorConfig (
    val interceptor: suspend (HttpResponse) -> Unit,
    val filter: ((HttpClientCall) -> Boolean)?
) {
    companion object {
        val key =
            AttributeKey<BodyInterceptorConfig>("BodyInterceptor")
    }

}
