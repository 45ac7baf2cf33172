/*
 * Fetches the story list from the backend and decodes it into a result DTO. A response the parser
 * flags and any decoding failure both land in one catch block. Serialization errors become a
 * serialization NetworkException. Errors the refresh strategy accepts trigger a token refresh and
 * then one replay of the original request. Any failure during that refresh path clears the session
 * and reports disconnection before it is rethrown.
 */
package app.story.data

import app.connection.ConnectionException
import app.connection.NetworkException
import app.log.AppLogger
import app.rest.RestClient
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.story.StoryDTO
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.serialization.SerializationException

class StoryDataSource(
     private val restClient: RestClient
) {
    /**
     * The request is sent before the try, so failures while sending propagate directly and skip
     * the refresh handling.
     */
    suspend fun getStories(): ResultDTO.DataResultDTO<List<StoryDTO?>> {
        val path = URLBuilder(restClient.baseUrl).run {
            appendPathSegments("stories")
            buildString()
        }
        val response: HttpResponse = restClient.sendRequestForResponse(path, emptyMap(), emptyMap())

        return try {
            // Process response and return data list parsed using kotlinx.serialization
            val data = response.body<ResultDTO.DataResultDTO<List<StoryDTO?>>>()
            // parse returns an error to raise, or null; throwing it here sends parser-reported
            // errors through the same catch and retry decision as other failures.
            restClient.responseParser.parse(data, response)?.let {
                throw it
            } ?: data
        } catch (e: Throwable) {
            AppLogger.d("[RestClient] Error while processing response", e)
            when (e) {
                is SerializationException -> throw NetworkException(
                    NetworkException.ErrorKind.SERIALIZATION,
                    e
                )

                else -> {
                    val exception: ConnectionException? = e as? ConnectionException

                    // If the refresh strategy accepts the error, attempt to refresh the token
                    val refreshStrategy = restClient.refreshStrategy
                    // The strategy is asked once with the plain throwable and, when it is a
                    // ConnectionException, again through the typed overload.
                    if (refreshStrategy.shouldRetry(e) ||
                        (exception != null && refreshStrategy.shouldRetry(exception))
                    ) {
                        return try {
                            // With no stored token the original error is thrown, and the inner
                            // catch below still turns that into a session clear.
                            val token: String = restClient.sessionManager.getToken()
                                ?: throw exception ?: e
                            val coreModule = CoreModule.instance
                                ?: throw IllegalStateException("CoreModule must be initialized before usage")
                            val tokens = coreModule.invokeRestClient(null, token) { _, refreshToken ->
                                restClient.refreshStrategy.tokens(refreshToken)
                            }
                            // If refresh succeeds, retry the request once more
                            refreshStrategy.connect(restClient.sessionManager, tokens)
                            // The replay copies the original request and executes it once on the
                            // client, after the new tokens have been stored.
                            val retryResponse = HttpStatement(
                                HttpRequestBuilder().takeFrom(response.request),
                                restClient.client
                            ).execute()
                            retryResponse.body<ResultDTO.DataResultDTO<List<StoryDTO?>>?>()
                                ?: throw exception ?: e
                        } catch (e2: Throwable) {
                            // Every error in this branch, including a failed replay, ends the
                            // session before it is rethrown.
                            AppLogger.d("Error while refreshing token", e2)
                            // If token refresh fails, clear the session
                            restClient.sessionManager.clear()
                            refreshStrategy.onDisconnected()
                            throw e2
                        }
                    } else {
                        throw exception ?: e
                    }
                }
            }
        }
    }


 }
