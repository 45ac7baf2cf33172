/*
 * Base for GET clients that either stream a response body in chunks to a ClientScope or return the
 * whole HttpResponse. Both request methods follow the same order. They run the
 * checkTokenExpiration hook, then build the request with custom headers, per-call headers, extra
 * config and the auth header, set the URL and query parameters, and execute it with the shared
 * HttpClient. Subclasses change behavior only through the four open hooks, which do nothing here.
 */
package app.rest

import app.coroutines.ClientScope
import io.ktor.client.HttpClient
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import http.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.utils.io.core.readBytes
import kotlin.coroutines.cancellation.CancellationException

/**
 * bufferSize is the largest number of bytes read per chunk when a body is streamed.
 */
abstract class RestClientBase(
    protected val client: HttpClient,
    protected val bufferSize: Int
) {
    /**
     * All hooks default to no-ops, so a subclass that overrides none of them sends only the
     * per-call headers.
     */
    protected open fun addAuthHeader(builder: HttpRequestBuilder) {}

    protected open suspend fun checkTokenExpiration() {
    }

    protected open fun addCustomHeaders(builder: HttpRequestBuilder): Unit {}

    protected open fun applyExtraConfig(builder: HttpRequestBuilder): Unit {}

    // Streams the body of a GET request to the given scope, without any timeout
    @Throws(
        SocketTimeoutException::class,
        HttpRequestTimeoutException::class,
        ConnectTimeoutException::class,
        CancellationException::class
    )
    protected suspend fun invokeRestClient(
        scope: ClientScope,
        url: String,
        queryParams: Map<String, Any?>,
        headers: Map<String, String?>
    ) {
        // Runs before the builder is created, so the addAuthHeader call below reads any token a
        // refresh has just stored.
        checkTokenExpiration()
        HttpStatement(
            HttpRequestBuilder().apply {
                addCustomHeaders(this)
                // Per-call headers whose value is null are skipped rather than sent.
                headers.forEach { (key, value) ->
                    if (value != null) header(key, value)
                }
                applyExtraConfig(this)
                addAuthHeader(this)
                timeout {
                    // All three limits are set to Long.MAX_VALUE so that a long-lived stream is
                    // not cut off while the server is still sending.
                    requestTimeoutMillis = Long.MAX_VALUE
                    socketTimeoutMillis = Long.MAX_VALUE
                    connectTimeoutMillis = Long.MAX_VALUE
                }
                this.url {
                    takeFrom(url)
                    queryParams.forEach { (key, value) -> parameter(key, value) }
                }
                method = HttpMethod.Get
            },
            client
        ).execute { response ->
            val channel = response.bodyAsChannel()
            // Reads until the body channel closes. Each readRemaining takes at most bufferSize
            // bytes, so with RestClient's 102400-byte buffer a 250000-byte body reaches the scope
            // as pieces of no more than 102400 bytes. Empty reads are never forwarded.
            while (!channel.isClosedForRead) {
                val bytes = channel.readRemaining(bufferSize.toLong()).readBytes()
                if (bytes.isNotEmpty()) scope.send(bytes)
            }
        }
    }

    protected suspend fun receive(
        url: String,
        queryParams: Map<String, Any?>,
        headers: Map<String, String?>
    ): HttpResponse {
        // Same ordering as invokeRestClient: the token is checked and possibly refreshed before
        // the auth header is read.
        checkTokenExpiration()
        // No timeout is set here, so the HttpClient's own timeout settings apply. The response is
        // returned to the caller instead of being streamed to a scope.
        return HttpStatement(
            HttpRequestBuilder().apply {
                addCustomHeaders(this)
                headers.forEach { (key, value) ->
                    if (value != null) header(key, value)
                }
                applyExtraConfig(this)
                addAuthHeader(this)
                this.url {
                    takeFrom(url)
                    queryParams.forEach { (key, value) -> parameter(key, value) }
                }
                method = HttpMethod.Get
            },
            client
        ).execute()
    }
}
