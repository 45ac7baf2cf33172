/*
 * Sends one blocking HTTP request with OkHttp and wraps the reply in a ServerResponse. send builds
 * the URL, adds query parameters for GET or a Gson JSON body for the other methods, merges the
 * headers and runs the call on the calling thread. It returns the status, the unread body stream
 * and the headers. One OkHttpClient is built per HttpClient and reused for each send.
 */
package app.network4

import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import request.RequestOptions

internal class HttpClient(connectTimeout: Int, readTimeout: Int) {

    companion object {
        val JSON: MediaType = "application/json; charset=utf-8".toMediaType()
    }

    private val client: OkHttpClient
    /**
     * This map is always empty, so in the merge in send only options.headers contribute.
     */
    private val headers: Map<String, String> = emptyMap()
    private val gson: Gson = com.auth0.android.request.internal.f_2.a

    init {
        // Both timeouts are fixed at 10 seconds
        client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    @Throws(IllegalArgumentException::class, IOException::class)
    fun send(url: String, options: RequestOptions): ServerResponse {
        // toHttpUrl throws IllegalArgumentException for a malformed URL.
        val baseUrl = url.toHttpUrl()
        val requestBuilder = Request.Builder()
        val urlBuilder = baseUrl.newBuilder()

        val httpMethod = options.method
        val parameters = options.parameters

        when (httpMethod) {
            is HttpMethod.Get -> {
                // Only string parameters are sent as query parameters
                val stringParameters = parameters.filter { it.value is String }
                // Other values are dropped: parameters {q="a", n=1} yield only ?q=a.
                stringParameters.map { urlBuilder.addQueryParameter(it.key, it.value as String) }

                requestBuilder.method(
                    method = httpMethod.toString(),
                    body = null
                )
            }
            else -> requestBuilder.method(
                method = httpMethod.toString(),
                body = gson.toJson(parameters).toRequestBody(JSON)
            )
        }

        val requestHeaders = (this.headers + options.headers).toHeaders()

        val request = requestBuilder
            .url(urlBuilder.build())
            .headers(requestHeaders)
            .build()

        // This blocks until headers arrive and throws IOException on network failure. The body
        // stream is handed over unread, so the caller must consume and close it.
        val response = client.newCall(request).execute()

        return ServerResponse(
            response.code,
            response.body!!.byteStream(),
            response.headers.toMultimap()
        )
    }
}
