/*
 * Sends JSON-RPC 2.0 POST requests over HTTPS and delivers a Result to the caller's completion on
 * the main thread. Each call runs on a BackgroundExecutor. That call adds the point-of-sale and
 * auth credentials to the caller's params, serialises them with Gson, writes them to the
 * connection and parses a success body into the requested type. Requests, responses and errors
 * pass through HttpRequestLogger, which receives a copy of the body with the auth block masked.
 * Every failure returns Result.failure instead of being thrown.
 */
package com.evdarix.reader.network

import android.net.Uri
import com.google.gson.GsonBuilder
import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import kotlin.reflect.KClass

internal class DefaultApiV4(
    private val httpRequestLogger: HttpRequestLogger,
    private val pointOfSaleMid: String,
    private val basicAuth: String,
    private val businessMid: String,
    private val baseURL: String = "https://api.publisher.example/4.0/"
) : ApiV4 {

    companion object {
        /**
         * Both timeouts are 3 seconds, which is 3000 ms.
         */
        private val READ_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3).toInt()
        private val CONNECT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3).toInt()
    }

    private val gson = GsonBuilder()
        .create()

    private val streamReaderWriter = StreamReaderWriter()

    private val backgroundExecutor = BackgroundExecutor()

    override fun <T : Any> post(
        type: KClass<T>,
        service: String,
        method: String,
        params: Map<String, Any>,
        completion: (Result<T>) -> Unit
    ) = backgroundExecutor.execute(inBackground = {
        var conn: HttpsURLConnection? = null
        try {
            val url = Uri.parse(baseURL)
                .buildUpon()
                .appendPath(service)
                .build()
            val requestId = UUID.randomUUID().toString()
            // Copying the params leaves the caller's map unchanged. The injected keys overwrite
            // any point_of_sale or auth entries the caller passed.
            val mParams = params.toMutableMap().also { map ->
                map["point_of_sale"] = pointOfSaleMid
                map["auth"] = mapOf(
                    "basic_auth" to basicAuth,
                    "business" to businessMid
                )
            }
            // A new random UUID is used as the JSON-RPC id on every call, and the logged copy uses
            // the same id.
            val body = gson.toJson(
                mapOf(
                    "jsonrpc" to "2.0",
                    "method" to method,
                    "params" to mParams,
                    "id" to requestId
                )
            )
            // The logged copy hides the credentials sent in "auth"
            val loggedBody = gson.toJson(
                mapOf(
                    "jsonrpc" to "2.0",
                    "method" to method,
                    "params" to mParams + ("auth" to "<redacted>"),
                    "id" to requestId
                )
            )
            // A base URL that does not use https fails this cast, and the catch below returns that
            // failure as a Result.
            conn = URL(url.toString()).openConnection() as HttpsURLConnection
            conn.apply {
                readTimeout = READ_TIMEOUT_MS
                connectTimeout = CONNECT_TIMEOUT_MS
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                val postData = body.toByteArray(Charsets.UTF_8)
                // Content-Length is the UTF-8 byte count. For "é" it is 2, while the string length
                // is 1.
                setRequestProperty("Content-Length", postData.size.toString())
                useCaches = false
                doInput = true
                doOutput = true
            }
            httpRequestLogger.logRequest(conn, loggedBody)
            streamReaderWriter.write(conn.outputStream, body)

            // Reading responseCode makes the connection send the request and wait for the status
            // line.
            val responseCode = conn.responseCode
            // Statuses from 200 through 399 are all parsed as success bodies.
            return@execute if (responseCode in 200..399) {
                val responses = streamReaderWriter.read(conn.inputStream)
                httpRequestLogger.logResponse(conn, responses)
                val t = gson.fromJson(responses, type.java)
                Result.success(t)
            } else {
                val error = streamReaderWriter.read(conn.errorStream)
                httpRequestLogger.logResponse(conn, error)
                // Throwing here makes the catch log the error and return a failure whose message
                // is the server's error body.
                throw Exception(error)
            }
        } catch (t: Throwable) {
            httpRequestLogger.logError(t)
            Result.failure<T>(t)
        } finally {
            // The finally block runs before the result reaches the main thread, so the connection
            // is closed on both paths.
            conn?.disconnect()
        }
    }, inForeground = completion)
}
