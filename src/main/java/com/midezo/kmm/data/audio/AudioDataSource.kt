/*
 * Fetches the audio page blocks from the REST backend and turns them into typed DTOs. One GET is
 * decoded with each block kept as raw JSON, and any error payload in the body becomes an
 * exception. When the refresh-token strategy asks for it, the catch path refreshes tokens, saves
 * them through the session manager and replays the same request once.
 */
package com.midezo.kmm.data.audio

import logging.logError

import errors.buildRestException

import com.midezo.kmm.data.ResultDTO

import fr.priralin.kmm.core.CoreModule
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
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException

class AudioDataSource(
    private val restClient: RestClient,
    private val json: Json
) {
    suspend fun getAudio(): ResultDTO.DataResultDTO<List<AudioPageBlockDTO>> {
        val url = URLBuilder(restClient.rootUrl).appendPathSegments("audio")
        val response: HttpResponse = restClient.getFromUrl(
            url.buildString(),
            emptyMap(),
            emptyMap()
        )
        val result: ResultDTO.DataResultDTO<List<JsonElement>> = try {
            val body = response.body<ResultDTO.DataResultDTO<List<JsonElement>>>()
            // An error found in the body is thrown on purpose so the catch below handles it like
            // any other failure and reuses it as restException.
            restClient.knownRestExceptionBuilder.fromResponse(body, response)?.let { throw it }
            body
        } catch (error: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", error)
            // Malformed JSON is wrapped and thrown at once, with no refresh attempted.
            if (error is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, error)
            }
            val restException = (error as? RestException)
                ?: buildRestException(response, restClient.knownRestExceptionBuilder)
            // The raw error and the derived RestException are both checked, and the failure is
            // rethrown, preferring the RestException, only if neither needs a refresh.
            if (!restClient.refreshTokenStrategy.needRefreshToken(error) &&
                (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw (restException ?: error)
            }
            try {
                // With no stored refresh token, the original failure is rethrown.
                val refreshToken = restClient.sessionManager.getRefreshToken()
                    ?: throw (restException ?: error)
                val tokens = CoreModule.getInstance().refreshToken(
                    restClient.refreshTokenStrategy.getRestClientId(),
                    refreshToken, restClient.tokensRefresh)
                restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)
                // Replays the original request with the refreshed tokens
                val retryResponse = HttpStatement(
                    HttpRequestBuilder().takeFrom(response.request).apply { with(restClient) { authHeader() } },
                    restClient.client
                ).execute()
                // The retry runs only once, and an empty retry body also rethrows the original
                // failure.
                val retried = retryResponse.body<ResultDTO.DataResultDTO<List<JsonElement>>?>()
                    ?: throw (restException ?: error)
                restClient.knownRestExceptionBuilder.fromResponse(retried, retryResponse)?.let { throw it }
                retried
            } catch (refreshError: Throwable) {
                // Cancellation passes through unlogged.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, restClient)
                throw refreshError
            }
        }
        // Meta is kept as is and a null data list becomes empty; blocks are decoded outside the
        // try, so a malformed block throws without being wrapped or causing a refresh.
        return ResultDTO.DataResultDTO(
            result.meta,
            result.data?.map { json.decodeFromJsonElement(AudioPageBlockDTO.serializer(), it) } ?: emptyList()
        )
    }
}
