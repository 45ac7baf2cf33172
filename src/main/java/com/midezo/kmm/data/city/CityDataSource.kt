/*
 * Fetches city suggestions and city search results over REST through one shared RestClient,
 * decoding each reply into a ResultDTO.DataResultDTO. Both methods take the same path: build a URL
 * from rootUrl, send a GET, decode the body, then let knownRestExceptionBuilder turn a decoded
 * error into an exception. On failure, the client's refresh strategy decides whether to refresh
 * the session tokens. If it does, the new tokens are saved to the sessionManager before the
 * original request is copied, given a fresh auth header and replayed once.
 */
package com.midezo.kmm.data.city

import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.topic.TopicDTO

import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

import kotlinx.serialization.SerializationException

import logging.logError
import errors.buildRestException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps no state of its own; token refreshes write into the restClient's sessionManager.
 */
class CityDataSource(
    private val restClient: RestClient,
) {

    /**
     * Sends a GET to rootUrl plus "city/suggestions" with no query parameters and no extra
     * headers.
     */
    suspend fun retrieveSuggestions(): ResultDTO.DataResultDTO<CitySuggestionsDTO> {
        val queryParams = emptyMap<String, String>()
        val headers = emptyMap<String, String>()
        val client = this.restClient
        val url = URLBuilder(client.rootUrl)
            .appendPathSegments("city/suggestions").buildString()
        val response: HttpResponse = client.getFromUrl(url, queryParams, headers)
        try {
            val dto = response.body<ResultDTO.DataResultDTO<CitySuggestionsDTO>>()
            // The known-error exception is thrown inside the try, so the catch below handles it
            // too, and an auth error reported in the body can trigger a refresh.
            client.knownRestExceptionBuilder.fromResponse(dto, response)?.let { throw it }
            return dto
        } catch (e: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", e)
            // Decoding failures are wrapped and never retried, whatever the response status was.
            if (e is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, e)
            }
            // May be null when the response maps to no known exception; the raw throwable is then
            // used in its place.
            val restException = (e as? RestException)
                ?: buildRestException(response, client.knownRestExceptionBuilder)
            // A refresh happens only when the strategy flags either the raw error or the derived
            // exception; otherwise the derived exception is preferred over the raw one.
            if (!client.refreshTokenStrategy.needRefreshToken(e) &&
                (restException == null || !client.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: e
            }
            // Refresh the session tokens, then replay the original request once
            try {
                // With no stored refresh token the original failure is thrown here, inside the
                // inner try, so it is logged as a refresh error before leaving.
                val refreshToken = client.sessionManager.getRefreshToken() ?: throw restException ?: e
                val tokens: AuthTokens = CoreModule.getInstance().refreshToken(
                    client.refreshTokenStrategy.getRestClientId(),
                    refreshToken, client.tokensRefresh)
                client.refreshTokenStrategy.saveTokens(client.sessionManager, tokens)
                val httpClient = client.client
                // Copies the original request and calls the client's authHeader member extension,
                // which runs after the new tokens are saved.
                val builder = HttpRequestBuilder().takeFrom(response.request).apply { with(client) { authHeader() } }
                // The replay runs only once, and a failure here does not trigger another refresh.
                val retryResponse = HttpStatement(builder, httpClient).execute()
                // A known error in the replayed body is thrown. Only a null body falls back to the
                // original failure.
                val retried = retryResponse.body<ResultDTO.DataResultDTO<CitySuggestionsDTO>?>()
                if (retried != null) {
                    client.knownRestExceptionBuilder.fromResponse(retried, retryResponse)?.let { throw it }
                    return retried
                }
                throw restException ?: e
            } catch (refreshError: Throwable) {
                // Cancellation passes through unlogged so coroutine cancellation is not reported
                // as an error.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, client)
                // Every other error is logged and rethrown, including the original failure and
                // known errors from the replay.
                throw refreshError
            }
        }
    }

    /**
     * Sends a GET to rootUrl plus "city", passing the query as the "search" parameter, for example
     * search=Lyon. Error handling and the single retry work the same way as in
     * retrieveSuggestions.
     */
    suspend fun search(query: String): ResultDTO.DataResultDTO<List<TopicDTO>> {
        val queryParams = mapOf(
            "search" to query,
        )
        val headers = emptyMap<String, String>()
        val client = this.restClient
        val url = URLBuilder(client.rootUrl)
            .appendPathSegments("city")
            .buildString()
        val response: HttpResponse = client.getFromUrl(url, queryParams, headers)
        try {
            val dto = response.body<ResultDTO.DataResultDTO<List<TopicDTO>>>()
            client.knownRestExceptionBuilder.fromResponse(dto, response)?.let { throw it }
            return dto
        } catch (e: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", e)
            if (e is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, e)
            }
            val restException = (e as? RestException)
                ?: buildRestException(response, client.knownRestExceptionBuilder)
            if (!client.refreshTokenStrategy.needRefreshToken(e) &&
                (restException == null || !client.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: e
            }
            // Refresh the session tokens, then replay the original request once
            try {
                val refreshToken = client.sessionManager.getRefreshToken() ?: throw restException ?: e
                val tokens: AuthTokens = CoreModule.getInstance().refreshToken(
                    client.refreshTokenStrategy.getRestClientId(),
                    refreshToken, client.tokensRefresh)
                client.refreshTokenStrategy.saveTokens(client.sessionManager, tokens)
                val httpClient = client.client
                val builder = HttpRequestBuilder().takeFrom(response.request).apply { with(client) { authHeader() } }
                val retryResponse = HttpStatement(builder, httpClient).execute()
                // The nullable type lets a null replay body fall through to the original failure
                // rather than being returned.
                val retried = retryResponse.body<ResultDTO.DataResultDTO<List<TopicDTO>>?>()
                if (retried != null) {
                    client.knownRestExceptionBuilder.fromResponse(retried, retryResponse)?.let { throw it }
                    return retried
                }
                throw restException ?: e
            } catch (refreshError: Throwable) {
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, client)
                throw refreshError
            }
        }
    }
}
