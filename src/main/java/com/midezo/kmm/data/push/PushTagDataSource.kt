/*
 * Fetches the push tag list from the REST client's push/tags path and decodes it into a data
 * result. A decoded body is still checked by the client's known-exception builder, which can turn
 * an error payload into a thrown exception. Failures are logged: serialization errors become an
 * UnknownRestException, and other errors are mapped to a RestException where possible. When the
 * refresh strategy flags the error, new tokens are fetched through CoreModule and saved in the
 * session manager, and the request is replayed once.
 */
package com.midezo.kmm.data.push

import com.midezo.kmm.data.ResultDTO
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.SerializationException
import logging.logError
import errors.buildRestException
import kotlin.coroutines.cancellation.CancellationException

class PushTagDataSource(private val restClient: RestClient) {

    suspend fun getPushTags(): ResultDTO.DataResultDTO<List<PushTagDTO?>> {
        val url = URLBuilder(restClient.rootUrl).appendPathSegments("push/tags").buildString()
        // The request is sent outside the try, so a failure while sending skips the refresh path.
        val response: HttpResponse = restClient.getFromUrl(url, emptyMap(), emptyMap())
        try {
            // The body type here is non-null, so a null body fails the cast and goes through the
            // catch below like any other error.
            val dto = response.call.bodyNullable(typeInfo<ResultDTO.DataResultDTO<List<PushTagDTO?>>>())
                    as ResultDTO.DataResultDTO<List<PushTagDTO?>>
            val knownException = restClient.knownRestExceptionBuilder.fromResponse(dto, response)
            if (knownException != null) {
                throw knownException
            }
            return dto
        } catch (e: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", e)
            if (e is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, e)
            }
            // The mapping may find nothing and yield null, in which case the raw error is what
            // gets rethrown.
            val restException: RestException? = (e as? RestException)
                ?: buildRestException(response, restClient.knownRestExceptionBuilder)
            // The refresh path is taken if either the raw error or its mapped form is flagged;
            // otherwise the mapped exception is thrown in preference to the raw one.
            if (!restClient.refreshTokenStrategy.needRefreshToken(e)
                && (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw (restException ?: e)
            }
            // Refresh the session tokens, then replay the original request once
            try {
                // This throw sits inside the inner try, so a missing refresh token is also logged
                // as a refresh error before propagating.
                val refreshToken = restClient.sessionManager.getRefreshToken() ?: throw (restException ?: e)
                val tokens: AuthTokens = CoreModule.getInstance().refreshToken(
                    restClient.refreshTokenStrategy.getRestClientId(),
                    refreshToken, restClient.tokensRefresh)
                restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)
                // The replay copies the original request and applies authHeader only after
                // saveTokens has run, so the header is built once the new tokens are stored.
                val retryResponse = HttpStatement(
                    HttpRequestBuilder().takeFrom(response.request).apply { with(restClient) { authHeader() } },
                    restClient.client
                ).execute()
                // Unlike the first decode, a nullable type is requested, so a null retry body
                // rethrows the original error.
                val retryDto = retryResponse.call.bodyNullable(typeInfo<ResultDTO.DataResultDTO<List<PushTagDTO?>>?>())
                        as ResultDTO.DataResultDTO<List<PushTagDTO?>>? ?: throw (restException ?: e)
                val retryKnownException = restClient.knownRestExceptionBuilder.fromResponse(retryDto, retryResponse)
                if (retryKnownException != null) {
                    throw retryKnownException
                }
                return retryDto
            } catch (refreshError: Throwable) {
                // Cancellation is rethrown unlogged; every other failure, including a known
                // exception from the retry, is logged and rethrown.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, restClient)
                throw refreshError
            }
        }
    }
}
