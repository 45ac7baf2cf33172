/*
 * Fetches one page of blocks for a view from a REST endpoint and decodes each raw JSON element
 * into a UniverseBlockDTO. The response is first read as a paginated result of raw JSON elements
 * and checked for known REST errors. Serialization errors are wrapped and rethrown. Errors that
 * the refresh-token strategy recognises trigger a token refresh and one replay of the request. If
 * the refresh or the replay fails, the session is cleared and the strategy is told of the
 * disconnection before the error is rethrown.
 */
package com.midezo.kmm.data.universe

import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import io.ktor.http.toHttpDate
import io.ktor.util.date.GMTDate
import com.midezo.kmm.data.ResultDTO
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import java.time.Instant
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException

class UniverseDataSource(
    private val restClient: RestClient,
    private val json: Json,
) {
    suspend fun fetchUniverseBlocks(
        viewId: String,
        page: Int,
        limit: Int,
        lastUpdated: Instant?,
    ): ResultDTO.PaginatedResultDTO<List<UniverseBlockDTO>> {
        // For viewId "abc", this path is appended to the client's root URL.
        val category = "view/$viewId"

        // The conditional header is sent only when lastUpdated is non-null, formatted as an HTTP
        // date in GMT, for example epoch 0 gives "Thu, 01 Jan 1970 00:00:00 GMT". Otherwise no
        // headers are sent.
        val headers = lastUpdated?.let {
            GMTDate(it.toEpochMilli()).toHttpDate()
        }?.let { headerDate ->
            mapOf("If-Modified-Since" to headerDate)
        } ?: mapOf()

        val params = mapOf("page" to "$page", "limit" to "$limit")
        val url = URLBuilder(restClient.rootUrl).appendPathSegments(category).buildString()

        val response: HttpResponse = restClient.getFromUrl(url, params, headers)

        val paginated = run {
            try {
                val body: ResultDTO.PaginatedResultDTO<List<JsonElement>> = response.body()
                // A known error described by the body or response is thrown here, so the catch
                // below handles it like any other failure, including the refresh check.
                restClient.knownRestExceptionBuilder.fromResponse(body, response)?.let {
                    throw it
                }
                body
            } catch (e: Throwable) {
                SharedLogger.warn("[RestClient] Error while processing response", e)

                // Serialization failures skip the refresh path entirely.
                when (e) {
                    is SerializationException -> throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, e)
                    else -> {}
                }

                val connection = e as? RestException

                when {
                    // The check runs on the raw throwable and also on its RestException form when
                    // it has one.
                    restClient.refreshTokenStrategy.needRefreshToken(e) || connection?.let {
                        restClient.refreshTokenStrategy.needRefreshToken(it)
                    } == true -> {
                        // Refresh the session token, then replay the original request once.
                        try {
                            // Because this throw is inside the inner try, a missing refresh token
                            // also clears the session before the original error propagates.
                            val token = restClient.sessionManager.getRefreshToken() ?: throw connection ?: e

                            val coreModule = CoreModule.instance
                                ?: throw IllegalStateException("CoreModule must be initialized before usage")

                            val newToken = coreModule.refreshToken(null, token, restClient.tokensRefresh)

                            restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, newToken)

                            // The replay copies the original request but rebuilds the auth header
                            // from the tokens just saved.
                            val retryResponse = HttpStatement(
                                HttpRequestBuilder().takeFrom(response.request).apply { with(restClient) { authHeader() } },
                                restClient.client,
                            ).execute()

                            // A null retry body rethrows the original error.
                            val retried = retryResponse.body<ResultDTO.PaginatedResultDTO<List<JsonElement>>?>()
                                ?: throw connection ?: e
                            restClient.knownRestExceptionBuilder.fromResponse(retried, retryResponse)?.let {
                                throw it
                            }
                            retried
                        } catch (refreshError: Throwable) {
                            // Cancellation propagates without clearing the session.
                            if (refreshError is CancellationException) throw refreshError
                            SharedLogger.warn("Error while refreshing token", refreshError)
                            restClient.sessionManager.clearSession()
                            restClient.refreshTokenStrategy.onDisconnected()
                            throw refreshError
                        }
                    }

                    else -> throw connection ?: e
                }
            }
        }

        // Null data yields an empty list. A malformed block fails here, outside the try, so its
        // SerializationException is not wrapped.
        val result = paginated.data?.map { json.decodeFromJsonElement(UniverseBlockDTO.serializer(), it) }.orEmpty()

        return ResultDTO.PaginatedResultDTO(paginated.meta, result)
    }
}
