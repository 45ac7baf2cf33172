package fr.priralin.kmm.core.rest.client

import fr.priralin.kmm.core.storage.file.FileSegment
import fr.priralin.kmm.core.utils.UnitUtils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.appendEncodedPathSegments
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Implementation of [AbstractRestClient] to handle requests available in public mode.
 *
 * @param client underlying KTOR Client
 */
class PublicRestClient(
    /* dependencies */
    client: HttpClient,
    fileBufferSizeInOctet: Int = UnitUtils.getKo(100)
) : AbstractRestClient(client, fileBufferSizeInOctet) {

    /**
     * Method to perform an HTTP DELETE request with no body to get back an object of type [U]
     *
     * @param U type of the response received from the API
     * @param path The HTTP endpoint path - from base url above (example: v1/example)
     * @param params The request parameters as a Map<String,String?> to not include in headers
     * @return The response of the call as an [U] object
     */
    suspend inline fun <reified U> delete(
        path: String,
        params: Map<String, String?> = emptyMap()
    ): U {
        val dynamicHeaders: Map<String, String?> = emptyMap()
        // Client execution
        checkTokenExpiration()
        // Because this function is public and inline, every member it touches (client,
        // commonHeaders, commonParams, authHeader, checkTokenExpiration) must stay reachable from
        // call sites. Narrowing their visibility stops callers from compiling.
        val httpResponse = client.delete {
            // header() appends rather than replaces, so a Content-Type also set by commonHeaders
            // or dynamicHeaders is sent twice.
            header(HttpHeaders.ContentType, ContentType.Application.Json)
            commonHeaders()
            // Entries with a null value are skipped, so null means "omit this header" rather than
            // sending an empty one.
            dynamicHeaders.forEach { (key, value) -> if (value != null) header(key, value) }
            commonParams()
            authHeader()
            // Path appended to the base url, params sent as query parameters
            url {
                // The path is taken as already percent-encoded and split on '/'. For example,
                // "v1/example" adds two segments after the base url path, so the caller must
                // escape reserved characters.
                appendEncodedPathSegments(path)
                // parameter() drops null values, so a key mapped to null never reaches the query
                // string. For example, mapOf("q" to "a", "page" to null) yields only ?q=a.
                params.forEach { (key, value) -> parameter(key, value) }
            }
        }
        // Returning result
        return httpResponse.body()
    }

    /**
     * Internal method to execute a GET request while sending every segment of the file read from the API
     *
     * @param flow The Flow who will receive all the Segment of the file read from the API
     * @param url The HTTP endpoint url - from base url above (example: v1/example?query=example&op=true&...)
     * @param params The request GET parameters as a Map<String,String?> to include to the url
     * @param dynamicHeaders The dynamic headers to add to request headers
     */
    internal suspend fun download(
        flow: MutableSharedFlow<FileSegment>,
        url: String,
        params: Map<String, String?>,
        dynamicHeaders: Map<String, String?> = emptyMap()
    ) {
        // Returns only once downloadFileFromUrl returns. The file itself reaches callers solely
        // through the segments emitted on flow.
        downloadFileFromUrl(
            flow = flow,
            url = url,
            params = params,
            dynamicHeaders = dynamicHeaders
        )
    }

    /**
     * Method to perform an HTTP GET request with no body to get back an object of type [T]
     *
     * @param T type of the response received from the API
     * @param url The HTTP endpoint url - from base url above (example: v1/example?query=example&op=true&...)
     * @param params The request parameters as a Map<String,String?> to not include in headers
     * @param dynamicHeaders The dynamic headers to add to request headers for one call and not include with [commonHeaders] or [commonParams]
     * @return The response of the call as an [T] object
     */
    suspend inline fun <reified T> get(
        url: String,
        params: Map<String, String?> = emptyMap(),
        dynamicHeaders: Map<String, String?> = emptyMap()
    ): T {
        // Client execution
        val httpResponse = getFromUrl(
            url = url,
            params = params,
            dynamicHeaders = dynamicHeaders
        )
        // Returning result
        return httpResponse.body()
    }

    /**
     * Method to perform an HTTP POST request with no body to get back an object of type [U]
     *
     * @param U type of the response received from the API
     * @param path The endpoint path
     * @param params The request parameters
     * @return The response of the call as an [U] object
     */
    suspend inline fun <reified U> post(
        path: String,
        params: Map<String, String?> = emptyMap()
    ): U {
        val dynamicHeaders: Map<String, String?> = emptyMap()
        // Client execution
        checkTokenExpiration()
        val httpResponse = client.post {
            header(HttpHeaders.ContentType, ContentType.Application.Json)
            commonHeaders()
            dynamicHeaders.forEach { (key, value) -> if (value != null) header(key, value) }
            commonParams()
            authHeader()
            // Path appended to the base url, params sent as query parameters
            url {
                appendEncodedPathSegments(path)
                params.forEach { (key, value) -> parameter(key, value) }
            }
        }
        // Returning result
        return httpResponse.body()
    }

    /**
     * Method to perform an HTTP PUT request with no body to get back an object of type [U]
     *
     * @param U type of the response received from the API
     * @param path The HTTP endpoint path - from base url above (example: v1/example)
     * @param params The request parameters as a Map<String,String?> to not include in headers
     * @return The response of the call as an [U] object
     */
    suspend inline fun <reified U> put(
        path: String,
        params: Map<String, String?> = emptyMap()
    ): U {
        val dynamicHeaders: Map<String, String?> = emptyMap()
        // Client execution
        checkTokenExpiration()
        val httpResponse = client.put {
            header(HttpHeaders.ContentType, ContentType.Application.Json)
            commonHeaders()
            dynamicHeaders.forEach { (key, value) -> if (value != null) header(key, value) }
            commonParams()
            authHeader()
            // Path appended to the base url, params sent as query parameters
            url {
                appendEncodedPathSegments(path)
                params.forEach { (key, value) -> parameter(key, value) }
            }
        }
        // Returning result
        return httpResponse.body()
    }

    /**
     * Method to perform an HTTP DELETE request with an optional body to get back an object of type [U]
     *
     * @param T type of the Body to send to the API
     * @param U type of the response received from the API
     * @param url The HTTP endpoint url - from base url above (example: v1/example)
     * @param params The request parameters as a Map<String,String?> to not include in headers
     * @param body The Request body as an object of type [T?]
     * @param contentType The MediaContent type of the body (default [ContentType.Application.Json])
     * @param dynamicHeaders The request headers as a Map<String,String?> to include in the headers (work like [commonParams] but is for one call)
     * @return The response of the call as an [U] object
     */
    suspend inline fun <reified T, reified U> delete(
        url: String,
        params: Map<String, String?> = emptyMap(),
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = emptyMap()
    ): U {
        // Client execution
        checkTokenExpiration()
        val httpResponse = client.delete {
            // The caller's contentType is written as the header here, so it must match what the
            // serializer produces for T.
            header(HttpHeaders.ContentType, contentType)
            commonHeaders()
            dynamicHeaders.forEach { (key, value) -> if (value != null) header(key, value) }
            commonParams()
            authHeader()
            // Path appended to the base url, params sent as query parameters
            this.url {
                appendEncodedPathSegments(url)
                params.forEach { (key, value) -> parameter(key, value) }
            }
            // With a null body no payload is sent, but the Content-Type header set above is still
            // present. setBody keeps the reified T, which the serializer needs to encode generic
            // types.
            body?.let { setBody(it) }
        }

        // Returning result
        return httpResponse.body()
    }

    /**
     * Method to perform an HTTP POST request with an optional body to get back an object of type [U]
     *
     * @param T type of the Body to send to the API
     * @param U type of the response received from the API
     * @param url The endpoint url
     * @param params The request parameters
     * @param body The Request body as an object of type [T?]
     * @param contentType The MediaContent type of the body (default APPLICATION_JSON)
     * @param dynamicHeaders The request headers as a Map<String,String?> to include in the headers (work like [commonParams] but is for one call)
     * @return The response of the call as an [U] object
     */
    suspend inline fun <reified T, reified U> post(
        url: String,
        params: Map<String, String?> = emptyMap(),
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = emptyMap()
    ): U {
        // Client execution
        checkTokenExpiration()
        val httpResponse = client.post {
            // Same header order as delete: content type, common headers, per-call headers, common
            // params, then auth. A later header with the same key adds a value instead of
            // replacing the earlier one.
            header(HttpHeaders.ContentType, contentType)
            commonHeaders()
            dynamicHeaders.forEach { (key, value) -> if (value != null) header(key, value) }
            commonParams()
            authHeader()
            // Path appended to the base url, params sent as query parameters
            this.url {
                // Here url is a path appended to the base url, not a full address, and it is split
                // on '/' without re-encoding.
                appendEncodedPathSegments(url)
                params.forEach { (key, value) -> parameter(key, value) }
            }
            // A null body sends no payload while keeping the Content-Type header.
            body?.let { setBody(it) }
        }
        // Returning result
        return httpResponse.body()
    }

    /**
     * Method to perform an HTTP PUT request with an optional body to get back an object of type [U]
     *
     * @param T type of the Body to send to the API
     * @param U type of the response received from the API
     * @param url The HTTP endpoint url - from base url above (example: v1/example)
     * @param params The request parameters as a Map<String,String?> to not include in headers
     * @param body The Request body as an object of type [T?]
     * @param contentType The MediaContent type of the body (default [ContentType.Application.Json])
     * @param dynamicHeaders The request headers as a Map<String,String?> to include in the headers (work like [commonParams] but is for one call)
     * @return The response of the call as an [U] object
     */
    suspend inline fun <reified T, reified U> put(
        url: String,
        params: Map<String, String?> = emptyMap(),
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = emptyMap()
    ): U {
        // Client execution
        checkTokenExpiration()
        val httpResponse = client.put {
            // Same assembly as post with a body. Keep the three body-carrying overloads in step
            // when changing header or parameter handling.
            header(HttpHeaders.ContentType, contentType)
            commonHeaders()
            dynamicHeaders.forEach { (key, value) -> if (value != null) header(key, value) }
            commonParams()
            authHeader()
            // Path appended to the base url, params sent as query parameters
            this.url {
                appendEncodedPathSegments(url)
                params.forEach { (key, value) -> parameter(key, value) }
            }
            // A null body sends no payload while keeping the Content-Type header.
            body?.let { setBody(it) }
        }
        // Returning result
        return httpResponse.body()
    }

}
