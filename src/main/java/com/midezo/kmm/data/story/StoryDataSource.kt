/*
 * Fetches the story list from the REST API and returns the decoded result or throws. The GET
 * response is decoded, then checked by the client's known-exception builder, so an error payload
 * also fails. When the refresh-token strategy says a failure needs a new token, tokens are
 * refreshed through CoreModule, saved via the session manager, and the original request is
 * replayed once with a new auth header.
 */
package com.midezo.kmm.data.story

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
import logging.logError
import errors.buildRestException
import kotlin.coroutines.cancellation.CancellationException

internal class StoryDataSource(
    val restClient: RestClient
) {

    // region -- getStories --

    suspend fun getStories(): ResultDTO.DataResultDTO<List<StoryDTO?>> {

        // Builds the endpoint by appending "story" as a path segment to the client's rootUrl.
        val url = URLBuilder(restClient.rootUrl)
            .appendPathSegments("story")
            .buildString()
        val response: HttpResponse = restClient.getFromUrl(url, emptyMap(), emptyMap())

        try {
            val result = response.body<ResultDTO.DataResultDTO<List<StoryDTO?>>>()
            // A body that decodes can still describe an error; a non-null result is thrown so the
            // catch block handles it, including the token-refresh path.
            val knownException = restClient.knownRestExceptionBuilder.fromResponse(result, response)
            if (knownException != null) {
                throw knownException
            }
            return result
        } catch (e: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", e)
            // Decoding failures are wrapped and thrown at once, without a refresh attempt.
            if (e is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, e)
            }
            // Other errors fall back to an exception built from the response, which may be null.
            val restException = e as? RestException
                ?: buildRestException(response, restClient.knownRestExceptionBuilder)
            // Rethrows unless the original error or the mapped one calls for a token refresh.
            if (!restClient.refreshTokenStrategy.needRefreshToken(e) &&
                (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: e
            }

            // Refresh the session tokens, then replay the original request once
            try {
                val refreshToken = restClient.sessionManager.getRefreshToken()
                    ?: throw (restException ?: e)
                val tokens = CoreModule.getInstance().refreshToken(
                    restClient.refreshTokenStrategy.getRestClientId(),
                    refreshToken, restClient.tokensRefresh)
                restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)

                val httpClient = restClient.client
                // Copies the first request and sets the auth header again, so the retry carries
                // the saved tokens.
                val builder = HttpRequestBuilder().takeFrom(response.request).apply { with(restClient) { authHeader() } }
                val retriedResponse = HttpStatement(builder, httpClient).execute()
                // A null retry body counts as the original failure.
                val retried = retriedResponse.body<ResultDTO.DataResultDTO<List<StoryDTO?>>?>()
                    ?: throw (restException ?: e)
                val retryKnownException = restClient.knownRestExceptionBuilder.fromResponse(retried, retriedResponse)
                if (retryKnownException != null) {
                    throw retryKnownException
                }
                return retried
            } catch (refreshError: Throwable) {
                // Cancellation is rethrown without logging; every other error here, including
                // those rethrown above, is logged and then rethrown.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, restClient)
                throw refreshError
            }
        }
    }

    // endregion

}
