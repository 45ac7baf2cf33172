/*
 * Builds kiosk endpoint URLs under the REST client's root URL, sends GET requests through that
 * client and decodes each response with one shared step, safeSend. Each public method follows the
 * same path: build the URL, optionally add query parameters, call getFromUrl, then safeSend.
 * safeSend turns decoded error bodies and failures into exceptions. When the client's refresh
 * strategy asks for it, safeSend gets new tokens, saves them in the session manager and replays
 * the original request one time with a fresh auth header.
 */
package com.midezo.kmm.data.kiosk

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
import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerializationException
import errors.buildRestException
import logging.logError
import kotlin.coroutines.cancellation.CancellationException

class KioskDataSource(
    val restClient: RestClient,
) {

    suspend fun getEditions(): ResultDTO.DataResultDTO<List<EditionDTO>> {
        val urlString =
            URLBuilder(restClient.rootUrl)
                .appendPathSegments("kiosk/editions")
                .buildString()
        val response = restClient.getFromUrl(urlString, emptyMap(), emptyMap())
        return response.safeSend()
    }

    suspend fun getMagazines(): ResultDTO.DataResultDTO<List<MagazineDTO?>> {
        val urlString =
            URLBuilder(restClient.rootUrl)
                .appendPathSegments("kiosk/magazines")
                .buildString()
        val response = restClient.getFromUrl(urlString, emptyMap(), emptyMap())
        return response.safeSend()
    }

    suspend fun getNewspapers(
        editionId: String,
        page: Int,
        limit: Int,
        from: LocalDate?,
        to: LocalDate?,
    ): ResultDTO.PaginatedResultDTO<List<NewspaperDTO?>> {
        val urlString =
            URLBuilder(restClient.rootUrl)
                .appendPathSegments("kiosk/editions/$editionId")
                .buildString()

        // page and limit are always sent. from and to are null when not given; otherwise
        // LocalDate.toString gives the ISO yyyy-MM-dd form.
        val params =
            mapOf(
                "page" to page.toString(),
                "limit" to limit.toString(),
                "from" to from?.toString(),
                "to" to to?.toString(),
            )

        val response = restClient.getFromUrl(urlString, params, emptyMap())
        return response.safeSend()
    }

    suspend fun getMagazinePublications(
        magazineId: String,
        page: Int,
        limit: Int,
        from: LocalDate?,
        to: LocalDate?,
    ): ResultDTO.PaginatedResultDTO<List<MagazinePublicationDTO?>> {
        val urlString =
            URLBuilder(restClient.rootUrl)
                .appendPathSegments("kiosk/magazines/$magazineId")
                .buildString()

        val params =
            mapOf(
                "page" to page.toString(),
                "limit" to limit.toString(),
                "from" to from?.toString(),
                "to" to to?.toString(),
            )

        val response = restClient.getFromUrl(urlString, params, emptyMap())
        return response.safeSend()
    }

    /**
     * Caller-supplied params are forwarded unchanged, and the body is decoded as a nullable
     * String.
     */
    suspend fun getPublicationFile(
        publicationId: String,
        params: Map<String, String>,
    ): ResultDTO.DataResultDTO<String?> {
        val urlString =
            URLBuilder(restClient.rootUrl)
                .appendPathSegments("kiosk/download/$publicationId")
                .buildString()

        val response = restClient.getFromUrl(urlString, params, emptyMap())
        return response.safeSend()
    }

    // Decodes the response; when the error calls for it, refreshes the token and replays the request once.
    private suspend inline fun <reified T : Any> HttpResponse.safeSend(): T {
        try {
            // Because T is reified, body can decode into the caller's declared result type, such
            // as PaginatedResultDTO.
            val result = call.body<T>()
            // A body that decodes fine can still describe a known error. Throwing it here sends it
            // through the catch below, so it can also trigger a token refresh.
            restClient.knownRestExceptionBuilder.fromResponse(result, this)?.let { throw it }
            return result
        } catch (error: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", error)
            // Decoding failures are never retried; they always surface as a SERIALIZATION
            // UnknownRestException.
            if (error is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, error)
            }
            // May be null when the response cannot be mapped to a known error; later throws then
            // fall back to the raw error.
            val restException =
                error as? RestException
                    ?: buildRestException(this, restClient.knownRestExceptionBuilder)
            // Refresh runs only if the strategy flags either the raw error or its mapped
            // RestException. Otherwise the mapped exception is preferred over the raw one.
            if (!restClient.refreshTokenStrategy.needRefreshToken(error) &&
                (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: error
            }
            try {
                val refreshToken = restClient.sessionManager.getRefreshToken()
                // With no stored refresh token, the replay is skipped and the throw below runs.
                if (refreshToken != null) {
                    val tokens =
                        CoreModule.getInstance().refreshToken(
                            restClient.refreshTokenStrategy.getRestClientId(),
                            refreshToken, restClient.tokensRefresh)
                    restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)
                    // Copies the original request and re-applies authHeader in the client's scope,
                    // so the replay carries the newly saved token.
                    val retried =
                        HttpStatement(HttpRequestBuilder().takeFrom(this.request).apply { with(restClient) { authHeader() } }, restClient.client).execute()
                    // A null body from the replay falls through to rethrowing the original
                    // failure.
                    val retriedResult = retried.call.body<T?>()
                    if (retriedResult != null) {
                        // An error in the replayed response is thrown without another refresh, so
                        // the request is replayed at most once.
                        restClient.knownRestExceptionBuilder.fromResponse(retriedResult, retried)?.let { throw it }
                        return retriedResult
                    }
                }
                throw restException ?: error
            } catch (refreshError: Throwable) {
                // Cancellation is rethrown unlogged so coroutine cancellation propagates.
                if (refreshError is CancellationException) throw refreshError
                // Anything thrown in this block reaches here, including the original failure
                // rethrown above, so it is logged as a refresh error before being rethrown.
                SharedLogger.logError("Error while refreshing token", refreshError, restClient)
                throw refreshError
            }
        }
    }
}
