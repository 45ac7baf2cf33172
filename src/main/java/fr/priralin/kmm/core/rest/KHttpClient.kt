/*
 * Builds the Ktor HttpClient that RestClient uses, with JSON content negotiation through the given
 * Json, the timeout plugin, optional logging and response validation. Each response is first
 * checked by status code. Any exception raised during the call then goes through one handler,
 * which maps it to an UnknownRestException type or rethrows it.
 */
package fr.priralin.kmm.core.rest

import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.statement.request
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.net.UnknownHostException

object KHttpClient {
    fun client(engine: HttpClientEngine, json: Json, debugMode: Boolean): HttpClient {
        return HttpClient(engine) {
            install(ContentNegotiation) {
                json(json)
            }
            // File downloads set their own request timeout.
            install(HttpTimeout)
            // Request and response logging goes to HttpLogger only in debug mode.
            if (debugMode) {
                install(Logging) {
                    logger = HttpLogger.DEFAULT
                }
            }
            HttpResponseValidator {
                validateResponse { response ->
                    val statusCode = response.status.value
                    val path = response.request.url.encodedPath
                    // Any status above 200, such as 204 or 404, is logged as a warning, even when
                    // it is not raised below.
                    if (statusCode > 200) {
                        SharedLogger.warn("[HTTP] call from $path return code $statusCode")
                    }
                    // Codes below 300 and all 4xx codes pass, so 4xx responses reach the caller's
                    // body decoding and known-error handling.
                    when (statusCode) {
                        in 300..399 -> throw RedirectResponseException(
                            response,
                            "[$statusCode] ${path}"
                        )
                        in 400..499 -> {
                            // client errors are not raised here
                        }
                        in 500..599 -> throw ServerResponseException(
                            response,
                            "[$statusCode] ${path}"
                        )
                        else -> {
                            if (statusCode >= 600) {
                                throw ResponseException(response, "[$statusCode] ${path}")
                            }
                        }
                    }
                }
                // Exceptions from the validator above and from the transport end up here. Example:
                // a 503 raises ServerResponseException and leaves as UnknownRestException of type
                // SERVER with the same message. A socket or request timeout becomes TIMEOUT, and
                // an unknown host becomes NETWORK.
                handleResponseExceptionWithRequest { cause, _ ->
                    when (cause) {
                        is ServerResponseException -> {
                            throw UnknownRestException(UnknownRestException.Type.SERVER, cause.message)
                        }
                        is SocketTimeoutException,
                        is HttpRequestTimeoutException -> {
                            throw UnknownRestException(UnknownRestException.Type.TIMEOUT, cause)
                        }
                        is UnknownHostException -> {
                            throw UnknownRestException(UnknownRestException.Type.NETWORK, cause)
                        }
                        else -> SharedLogger.warn("[HTTP] about to throw up")
                    }
                    // Reached only for causes not mapped above, which are rethrown unchanged.
                    throw cause
                }
            }
        }
    }
}
