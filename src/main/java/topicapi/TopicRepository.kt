/*
 * Fetches topics and favorite topic preferences over REST and returns their decoded result
 * objects. Each public method builds a URL from the client's base URL, sends it and passes the raw
 * response to one shared generic handler. That handler decodes the body, checks it with the
 * client's response parser and maps failures. For failures judged retryable, it refreshes the
 * session through an initialized CoreModule and replays the request once.
 */
package topicapi

import app.connection.ConnectionException
import app.connection.NetworkException
import app.logging.AppLogger
import app.rest.RestClient
import app.util.appendSegments
import app.util.applyRequest
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.topic.TopicDTO
import com.midezo.kmm.data.topic.TopicPreferenceDTO
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.call.body
import http.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import kotlinx.serialization.SerializationException

class TopicRepository(
    private val restClient: RestClient,
) {

    suspend fun getTopic(id: String): ResultDTO.DataResultDTO<TopicDTO> {
        val builder = URLBuilder(restClient.baseUrl)
        appendSegments(builder, "topic/$id")
        val requestBuilder = builder.buildString()
        val response = restClient.sendRequestForResponse(requestBuilder, emptyMap(), emptyMap())
        // The declared return type fixes the reified T that the handler decodes the body into.
        return applyErrorAndRetry(response)
    }

    suspend fun getFavorites(): ResultDTO.DataResultDTO<List<TopicPreferenceDTO?>> {
        val builder = URLBuilder(restClient.baseUrl)
        appendSegments(builder, "topic/favorites")
        val requestBuilder = builder.buildString()
        val response = restClient.sendRequestForResponse(requestBuilder, emptyMap(), emptyMap())
        return applyErrorAndRetry(response)
    }

    /**
     * Decodes the response as T and throws on any failure it does not recover from.
     */
    private suspend inline fun <reified T : ResultDTO.DataResultDTO<*>> applyErrorAndRetry(
        responseInput: HttpResponse
    ): T {
        return try {
            val response = responseInput.body<T>()
            // A body can decode and still be an error: the parser returns it as a throwable, and
            // throwing it here routes it into the same catch and retry path.
            restClient.responseParser.parse(response, responseInput)?.let { throw it }
            return response
        } catch (e: Throwable) {
            AppLogger.d("[RestClient] Error while processing response", e)
            // Serialization failures skip the retry path entirely.
            if (e is SerializationException) {
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, e)
            } else {
                // Falls back to an exception derived from the HTTP status code, which may be null.
                val exception = e as? ConnectionException
                    ?: restClient.responseParser.parseStatus(responseInput.status.value)
                // Rethrows only if neither the original nor the mapped exception is retryable; a
                // null mapped exception counts as not retryable. Example: e not retryable and
                // mapping gives null, so e is thrown.
                if (restClient.authRefresher.shouldRetry(e).not() &&
                    exception?.let {
                        restClient.authRefresher.shouldRetry(it).not()
                    } != false
                ) {
                    throw exception ?: e
                } else {
                    // Refreshes the session token, then replays the failed request once.
                    try {
                        // A missing token throws inside this try, so the catch below still clears
                        // the session.
                        val currentToken = restClient.sessionManager.getToken()
                            ?: throw exception ?: e
                        val coreModule = CoreModule.instance
                            ?: throw IllegalStateException("CoreModule must be initialized before usage")
                        val result = coreModule.invokeRestClient(
                            serverConfigurationResult = null,
                            token = currentToken,
                            refreshAuthTokenFun = {
                                restClient.refreshAuthToken()
                            }
                        )
                        restClient.authRefresher.connect(restClient.sessionManager, result)
                        val builder = HttpRequestBuilder()
                        // Copies the failed request so the replay targets the same call.
                        applyRequest(builder, responseInput.request)
                        val finalResult = HttpStatement(builder, restClient.client).execute().body<T?>()
                        // A null body from the replay counts as failure, and the original error is
                        // rethrown.
                        if (finalResult != null) {
                            return finalResult
                        }
                        throw exception ?: e
                    } catch (tokesnError: Throwable) {
                        AppLogger.d("Error while refreshing token", tokesnError)
                        restClient.sessionManager.clear()
                        restClient.authRefresher.onDisconnected()
                        throw tokesnError
                    }
                }
            }
        }
    }
}
