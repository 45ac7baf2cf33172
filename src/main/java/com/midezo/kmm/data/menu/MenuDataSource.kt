/*
 * Fetches the menu from the REST API's "menu" path and decodes it into a result DTO of menu
 * sections. On failure it logs the error, turns serialization errors into an unknown REST
 * exception and derives a REST exception from the response for other errors. When the client's
 * refresh-token strategy asks for a refresh, it gets new tokens through the core module and saves
 * them. It then replays the original request with a fresh auth header and returns the retried
 * body, while refresh failures are logged and rethrown.
 */
package com.midezo.kmm.data.menu

import com.midezo.kmm.data.ResultDTO
import errors.buildRestException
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
import kotlin.coroutines.cancellation.CancellationException

class MenuDataSource(
    val restClient: RestClient,
) {
    suspend fun getMenu(): ResultDTO.DataResultDTO<List<MenuSectionDTO?>> {
        val headers = emptyMap<String, String>()
        val params = emptyMap<String, String>()
        val url = URLBuilder(restClient.rootUrl).appendPathSegments("menu").buildString()
        // The network call sits outside the try, so its exceptions bypass the handling below.
        val response: HttpResponse = restClient.getFromUrl(url, headers, params)
        try {
            val dto = response.body<ResultDTO.DataResultDTO<List<MenuSectionDTO?>>>()
            // A body that decodes can still carry an error the builder recognizes; throwing it
            // here lets the catch below treat it like any other failure.
            val knownException = restClient.knownRestExceptionBuilder.fromResponse(dto, response)
            if (knownException != null) {
                throw knownException
            }
            return dto
        } catch (error: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", error)
            if (error is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, error)
            }
            // Uses the caught error when it is already a RestException, otherwise builds one from
            // the response.
            val restException: RestException? = (error as? RestException)
                ?: buildRestException(response, restClient.knownRestExceptionBuilder)
            // Refreshes only when the strategy flags either the raw error or the derived
            // exception; otherwise the more specific of the two is rethrown.
            if (!restClient.refreshTokenStrategy.needRefreshToken(error) &&
                (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: error
            }
            try {
                // With no stored refresh token the original failure is rethrown, and the inner
                // catch logs it as a refresh error.
                val refreshToken = restClient.sessionManager.getRefreshToken()
                    ?: throw restException ?: error
                val tokens = CoreModule.getInstance().refreshToken(
                    restClient.refreshTokenStrategy.getRestClientId(),
                    refreshToken, restClient.tokensRefresh)
                restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)

                // Replay the original request with the refreshed tokens
                val retriedResponse = HttpStatement(
                    HttpRequestBuilder().takeFrom(response.request).apply { with(restClient) { authHeader() } },
                    restClient.client,
                ).execute()
                // Decoded as nullable; a null body falls through to rethrowing the original
                // failure.
                val retriedDto = retriedResponse.body<ResultDTO.DataResultDTO<List<MenuSectionDTO?>>?>()
                if (retriedDto != null) {
                    restClient.knownRestExceptionBuilder.fromResponse(retriedDto, retriedResponse)?.let { throw it }
                    return retriedDto
                }
                throw restException ?: error
            } catch (refreshError: Throwable) {
                // Cancellation is rethrown before logging so coroutine cancellation propagates
                // unchanged.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, restClient)
                throw refreshError
            }
        }
    }
}
