/*
 * Fetches the menu sections from the "menu" path under the REST client's base URL and returns the
 * decoded result. Any failure is logged. Serialization errors become a NetworkException. For other
 * errors, the client's refresh strategy decides whether a session refresh is worthwhile; if so,
 * the token is refreshed through CoreModule, the strategy is reconnected and the original request
 * is replayed once.
 */
package app.menu2

import app.connection.ConnectionException
import app.connection.NetworkException
import app.rest.RestClient
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.menu.MenuSectionDTO
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.call.body
import http.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.serialization.SerializationException
import log.AppLogger

class MenuDataSource(private val restClient: RestClient) {

    suspend fun getMenu(): ResultDTO.DataResultDTO<List<MenuSectionDTO?>> {
        val url = URLBuilder(restClient.baseUrl)
            .appendPathSegments("menu")
            .buildString()
        val response = restClient.sendRequestForResponse(url, emptyMap(), emptyMap())
        try {
            val result = response.body<ResultDTO.DataResultDTO<List<MenuSectionDTO?>>>()
            // parse yields a throwable for an error response or null; throwing it here routes it
            // through the catch below, so parser-reported errors can also lead to a session
            // refresh.
            restClient.responseParser.parse(result, response)?.let { throw it }
            return result
        } catch (error: Throwable) {
            AppLogger.d("[RestClient] Error while processing response", error)
            throw when (error) {
                is SerializationException -> NetworkException(
                    NetworkException.ErrorKind.SERIALIZATION,
                    error
                )

                else -> {
                    val connError = error as? ConnectionException
                    val strategy = restClient.refreshStrategy
                    // The strategy is asked about the error as a plain Throwable and, when the
                    // cast succeeds, again as a ConnectionException; either yes is enough to
                    // attempt a refresh.
                    val shouldRetry = strategy.shouldRetry(error)
                            || (connError != null && strategy.shouldRetry(connError))
                    if (!shouldRetry) {
                        connError ?: error
                    } else {
                        // Refresh the session, then replay the original request once
                        try {
                            // Without a current token there is nothing to refresh, so the original
                            // error is thrown, and the catch below still treats it as a failed
                            // refresh.
                            val token = restClient.sessionManager.getToken()
                                ?: throw connError ?: error
                            val coreModule = CoreModule.instance
                                ?: throw IllegalStateException("CoreModule must be initialized before usage")
                            val result = coreModule.invokeRestClient(
                                null,
                                token
                            ) { _, sessionToken -> restClient.refreshStrategy.sendRequest(sessionToken) }
                            restClient.refreshStrategy.connect(restClient.sessionManager, result)
                            // The replay copies the original request from the first response and
                            // runs it directly on the HTTP client, so this second attempt is never
                            // retried again.
                            val retryResponse = HttpStatement(
                                HttpRequestBuilder().takeFrom(response.request),
                                restClient.httpClient
                            ).execute()
                            val retryResult = retryResponse.body<ResultDTO.DataResultDTO<List<MenuSectionDTO?>>?>()
                                ?: throw connError ?: error
                            restClient.responseParser.parse(retryResult, retryResponse)?.let { throw it }
                            return retryResult
                        } catch (e: Throwable) {
                            AppLogger.d("Error while refreshing token", e)
                            // Every failure in this block, including a rejected replay, clears the
                            // session and notifies the strategy before the error propagates.
                            restClient.sessionManager.clear()
                            restClient.refreshStrategy.onDisconnected()
                            throw e
                        }
                    }
                }
            }
        }
    }
}
