/*
 * Builds and sends HTTP requests through a Ktor HttpClient, while subclasses supply the shared
 * headers, query parameters, auth header and token check through four open hooks that do nothing
 * by default. Every request method first awaits checkTokenExpiration, then fills an
 * HttpRequestBuilder in a fixed order: Content-Type for the verbs that take a body, commonHeaders,
 * the non-null dynamic headers, commonParams, authHeader, the URL parts, the caller's params, the
 * body and the method. GET, POST, PUT and DELETE return the HttpResponse, while
 * downloadFileFromUrl streams the body into a MutableSharedFlow as FileSegment chunks of at most
 * fileBufferSizeInOctet bytes, followed by an empty closing segment flagged true.
 */
package fr.priralin.kmm.core.rest.client

import fr.priralin.kmm.core.storage.file.FileSegment
import fr.priralin.kmm.core.storage.file.MetaData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.contentLength
import io.ktor.http.content.OutgoingContent
import io.ktor.http.encodedPath
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfoImpl
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.readBytes
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class AbstractRestClient(
    @PublishedApi internal val client: HttpClient,
    @PublishedApi internal val fileBufferSizeInOctet: Int
) {
    /**
     * Awaited before any builder exists, so a subclass can suspend here to refresh credentials
     * before authHeader reads them. The default does nothing.
     */
    @PublishedApi
    internal open suspend fun checkTokenExpiration() {
    }

    /**
     * Runs after commonHeaders and the dynamic headers. Ktor's header() appends rather than
     * replaces, so a name set both here and by a caller is sent with both values.
     */
    @PublishedApi
    internal open fun HttpRequestBuilder.authHeader() {
    }

    /**
     * Runs before the per-call dynamic headers. On body methods it also runs after Content-Type.
     * The default adds nothing.
     */
    @PublishedApi
    internal open fun HttpRequestBuilder.commonHeaders() {
    }

    /**
     * Runs before the URL parts are assigned. Query parameters added here are kept, because the
     * url block only sets protocol, host, port and path.
     */
    @PublishedApi
    internal open fun HttpRequestBuilder.commonParams() {
    }

    @PublishedApi
    @Throws(
        CancellationException::class,
        SocketTimeoutException::class,
        HttpRequestTimeoutException::class,
        ConnectTimeoutException::class
    )
    /**
     * Reads the response body while it is still open and emits cumulative progress. For example, a
     * 10000-byte body with a 4096 buffer could yield segments reporting 4096, 8192 and 10000, then
     * the empty closing segment reporting (10000, 10000).
     */
    internal suspend fun downloadFileFromUrl(
        flow: MutableSharedFlow<FileSegment>,
        url: String,
        params: Map<String, String?>,
        dynamicHeaders: Map<String, String?>
    ) {
        checkTokenExpiration()

        val builder = HttpRequestBuilder().apply {
            commonHeaders()
            // Entries with a null value are dropped, so callers can pass optional headers without
            // checking them first.
            dynamicHeaders.filter { element -> element.value != null }
                .map { element -> Pair(element.key, element.value!!) }
                .forEach {
                    header(it.first, it.second)
                }
            commonParams()
            authHeader()
            // Only the overall request timeout is lifted, so a long transfer is not cut off.
            // Connect and socket timeouts, declared in @Throws, still apply.
            timeout {
                requestTimeoutMillis = HttpTimeout.INFINITE_TIMEOUT_MS
            }
            url(
                {
                    // Only the protocol, host, port and encoded path are taken from url. Any query
                    // in url is dropped, so query values must come through params.
                    protocol = URLBuilder(url).protocol
                    host = URLBuilder(url).host
                    port = URLBuilder(url).port
                    encodedPath = URLBuilder(url).encodedPath
                }
            )

            // Ktor's parameter() ignores null values, so null entries add no query item.
            params.forEach {
                parameter(it.key, it.value)
            }

            method = HttpMethod.Get
        }

        // The body must be consumed inside this block, because the response is released once the
        // block returns.
        HttpStatement(builder, client).execute { response ->
            val byteChannel = response.body<ByteReadChannel>()

            var data: ByteReadPacket?
            val fileTotalSize = response.contentLength() ?: MetaData.UNKNOWN_SIZE
            var currentSize = 0L

            while (!byteChannel.isClosedForRead) {
                // Suspends until up to fileBufferSizeInOctet bytes have arrived or the channel
                // closes.
                data = byteChannel.readRemaining(fileBufferSizeInOctet.toLong())
                // readBytes drains the whole packet, so this inner body runs once per non-empty
                // packet.
                while (!data.endOfInput) {
                    val byteArray = data.readBytes()
                    if (fileTotalSize != MetaData.UNKNOWN_SIZE) {
                        currentSize += byteArray.size.toLong()
                    }

                    // The size in MetaData is the running total so far, not this chunk's length,
                    // and the last flag stays false on every data segment.
                    flow.emit(FileSegment(byteArray, MetaData(fileTotalSize, currentSize), false))
                }
            }
            // The closing segment is empty, flagged true and reports progress equal to the total,
            // so collectors can stop on it even when no data segment was emitted.
            flow.emit(
                FileSegment(
                    byteArrayOf(),
                    MetaData(fileTotalSize, fileTotalSize),
                    true
                )
            )
        }
    }

    /**
     * Reified T lets the body's declared type be captured for the client's serializer. InternalAPI
     * is needed to assign body and bodyType directly.
     */
    @OptIn(ExperimentalStdlibApi::class, InternalAPI::class)
    @PublishedApi
    internal suspend inline fun <reified T> postToUrl(
        url: String,
        params: Map<String, String?>,
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = mapOf()
    ): HttpResponse {
        checkTokenExpiration()
        val builder = HttpRequestBuilder().apply {
            // The Content-Type header is added before every other header, even when body is null.
            header(HttpHeaders.ContentType, contentType)
            commonHeaders()
            dynamicHeaders.filter { element ->
                element.value != null
            }.map { element ->
                Pair(element.key, element.value!!)
            }.forEach {
                header(it.first, it.second)
            }
            commonParams()
            authHeader()
            url(
                {
                    protocol = URLBuilder(url).protocol
                    host = URLBuilder(url).host
                    port = URLBuilder(url).port
                    encodedPath = URLBuilder(url).encodedPath
                }
            )
            params.forEach {
                parameter(it.key, it.value)
            }
            // step 1. set the payload and its type
            if (body != null) {
                // OutgoingContent is already encoded, so it is sent as it is, with no type info.
                // Any other object is described by T, the type at the call site, so a value passed
                // as Any is described as Any.
                when (body) {
                    is OutgoingContent -> {
                        this.body = body
                        bodyType = null
                    }

                    else -> {
                        this.body = body
                        bodyType = typeInfoImpl(
                            typeOf<T>().javaType,
                            T::class,
                            null
                        )
                    }
                }
            }

            // step 2. set the method of the request
            method = HttpMethod.Post
        }

        // Calling execute() without a block reads the response body into memory, so callers can
        // still read it after this returns.
        return HttpStatement(builder, client).execute()
    }

    @OptIn(ExperimentalStdlibApi::class, InternalAPI::class)
    @PublishedApi
    internal suspend inline fun <reified T> putToUrl(
        url: String,
        params: Map<String, String?>,
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = mapOf()
    ): HttpResponse {
        checkTokenExpiration()
// step 0. create a builder
        val builder = HttpRequestBuilder().apply {
            header(HttpHeaders.ContentType, contentType)
            commonHeaders()
            dynamicHeaders.filter { element ->
                element.value != null
            }.map { element ->
                Pair(element.key, element.value!!)
            }.forEach {
                header(it.first, it.second)
            }
            commonParams()
            authHeader()

            url(
                {
                    protocol = URLBuilder(url).protocol
                    host = URLBuilder(url).host
                    port = URLBuilder(url).port
                    encodedPath = URLBuilder(url).encodedPath
                }
            )
            params.forEach {
                parameter(it.key, it.value)
            }
            // step 1. set the payload and its type
            if (body != null) {
                when (body) {
                    is OutgoingContent -> {
                        this.body = body
                        bodyType = null
                    }

                    else -> {
                        this.body = body
                        bodyType = typeInfoImpl(
                            typeOf<T>().javaType,
                            T::class,
                            null
                        )
                    }
                }
            }

            // step 2. set the method of the request
            method = HttpMethod.Put
        }

        return HttpStatement(builder, client).execute()
    }

    @OptIn(ExperimentalStdlibApi::class, InternalAPI::class)
    @PublishedApi
    internal suspend inline fun <reified T> deleteFromUrl(
        url: String,
        params: Map<String, String?>,
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = mapOf()
    ): HttpResponse {
        checkTokenExpiration()
        val builder = HttpRequestBuilder().apply {
            header(HttpHeaders.ContentType, contentType)
            commonHeaders()
            dynamicHeaders.filter { element -> element.value != null }
                .map { element -> Pair(element.key, element.value!!) }.forEach {
                    header(it.first, it.second)
                }
            commonParams()
            authHeader()

            url(
                {
                    protocol = URLBuilder(url).protocol
                    host = URLBuilder(url).host
                    port = URLBuilder(url).port
                    encodedPath = URLBuilder(url).encodedPath
                }
            )
            params.forEach {
                parameter(it.key, it.value)
            }
            // step 1. set the payload and its type
            if (body != null) {
                when (body) {
                    is OutgoingContent -> {
                        this.body = body
                        bodyType = null
                    }

                    else -> {
                        this.body = body
                        bodyType = typeInfoImpl(
                            typeOf<T>().javaType,
                            T::class,
                            null
                        )
                    }
                }
            }
            // step 2. set the method of the request
            method = HttpMethod.Delete
        }

        return HttpStatement(builder, client).execute()
    }

    @PublishedApi
    internal suspend fun getFromUrl(
        url: String,
        params: Map<String, String?>,
        dynamicHeaders: Map<String, String?>
    ): HttpResponse {
        checkTokenExpiration()
        val builder = HttpRequestBuilder().apply {
            commonHeaders()
            dynamicHeaders.filter { element -> element.value != null }
                .map { element -> Pair(element.key, element.value!!) }.forEach {
                    header(it.first, it.second)
                }
            commonParams()
            authHeader()
            url(
                {
                    protocol = URLBuilder(url).protocol
                    host = URLBuilder(url).host
                    port = URLBuilder(url).port
                    encodedPath = URLBuilder(url).encodedPath
                    // Here params are appended from inside the url block, and null values are
                    // still skipped.
                    params.forEach {
                        parameter(it.key, it.value)
                    }
                }
            )
            method = HttpMethod.Get
        }

        return HttpStatement(builder, client).execute()
    }
}
