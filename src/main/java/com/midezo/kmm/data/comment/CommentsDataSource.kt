/*
 * Fetches an article's comments status by sending a POST to the comments service's embed endpoint
 * and decoding the reply into CommentsStatusResponseDTO. The injected RestClient supplies the root
 * URL, HTTP client, shared headers and parameters, auth header, error builders and refresh
 * strategy. A reply that fails or maps to a known error becomes an exception. When the refresh
 * strategy asks for it, the tokens are refreshed and the same request is replayed once.
 */
package com.midezo.kmm.data.comment

import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException
import errors.buildRestException
import logging.logError
import kotlin.coroutines.cancellation.CancellationException

class CommentsDataSource(private val commentsRestClient: RestClient) {

    suspend fun retrieveCommentsStatus(articleId: String): CommentsStatusResponseDTO {
        // These values become URL query parameters even though the request is a POST.
        val params = mapOf(
            "shortname" to commentsShortname(),
            "uid" to articleId,
            "noHtml" to "false"
        )
        val contentType = ContentType.Application.Json
        val headers = emptyMap<String, Any?>()
        val restClient = commentsRestClient
        val url = URLBuilder(restClient.rootUrl).appendPathSegments("/embed/comments").buildString()

        restClient.checkTokenExpiration()

        val response = restClient.client.post {
            header(HttpHeaders.ContentType, contentType)
            with(restClient) { commonHeaders() }
            headers.forEach { (key, value) ->
                if (value != null) {
                    header(key, value)
                }
            }
            with(restClient) { commonParams(); authHeader() }
            // The builder is kept in a variable because inside url { } `this` is the URLBuilder,
            // while parameter() belongs to the request builder.
            val requestBuilder = this
            // Scheme, host and path come from the root URL joined with /embed/comments.
            url {
                // takeFrom replaces the whole URL, so the query parameters are added after it and
                // are not overwritten.
                takeFrom(url)
                params.forEach { (key, value) ->
                    if (value != null) {
                        requestBuilder.parameter(key, value)
                    }
                }
            }
        }

        try {
            val dto = response.body<CommentsStatusResponseDTO>()
            // A body that decodes can still describe a known error. It is thrown here so the catch
            // below handles it like any other failure, which lets it trigger a token refresh.
            val knownException = restClient.knownRestExceptionBuilder.fromResponse(dto, response)
            if (knownException != null) {
                throw knownException
            }
            return dto
        } catch (error: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", error)
            // Decoding failures are reported as SERIALIZATION and never lead to a refresh.
            if (error is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, error)
            }
            // Errors that are not already RestExceptions are rebuilt from the response. This can
            // yield null.
            val restException = (error as? RestException)
                ?: buildRestException(response, restClient.knownRestExceptionBuilder)
            // A refresh happens only if the strategy flags either the raw error or the rebuilt
            // exception. Otherwise the rebuilt exception is thrown, or the raw error if nothing
            // was rebuilt.
            if (!restClient.refreshTokenStrategy.needRefreshToken(error) &&
                (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: error
            }

            // Refresh the tokens, then replay the original request once
            try {
                // Because this throw is inside the inner try, a missing refresh token is logged as
                // a refresh error before the original failure propagates.
                val refreshToken = restClient.sessionManager.getRefreshToken() ?: throw restException ?: error
                val tokens = CoreModule.getInstance().refreshToken(
                    restClient.refreshTokenStrategy.getRestClientId(),
                    refreshToken, restClient.tokensRefresh)
                restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)

                // The replay copies the original request and swaps only the Authorization header,
                // so the new token is used. Nothing retries after this.
                val retryResponse = restClient.client.request(HttpRequestBuilder().takeFrom(response.request).apply {
                    this.headers.remove(HttpHeaders.Authorization)
                    with(restClient) { authHeader() }
                })
                // A null retry body rethrows the original failure.
                val retried = retryResponse.body<CommentsStatusResponseDTO?>()
                if (retried != null) {
                    val retryKnownException = restClient.knownRestExceptionBuilder.fromResponse(retried, retryResponse)
                    if (retryKnownException != null) {
                        throw retryKnownException
                    }
                    return retried
                }
                throw restException ?: error
            } catch (refreshError: Throwable) {
                // Cancellation is rethrown unlogged so that coroutine cancellation is not reported
                // as an error.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, restClient)
                throw refreshError
            }
        }
    }

}

/** The site's name at the comment service: the setting `midezo.comments.shortname` (empty by default). */
internal fun commentsShortname(): String = System.getProperty("midezo.comments.shortname") ?: ""
