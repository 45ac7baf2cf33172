/*
 * Fetches article details, favorite articles and search results over REST. Each call builds a URL
 * from the client's root, issues a GET and hands the response to a shared decoder. The decoder
 * deserializes the body and raises known error payloads as exceptions. When the refresh strategy
 * flags a failure, it refreshes the tokens, saves them and replays the request once with a new
 * auth header.
 */
package com.midezo.kmm.data.article

import errors.buildRestException

import logging.logError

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
import kotlin.coroutines.cancellation.CancellationException

class ArticleDataSource(private val restClient: RestClient) {

    suspend fun getArticleDetails(articleId: String): ResultDTO.DataResultDTO<ArticleDetailsDTO?> {
        // The slash inside the single string separates the content segment from the id, so the id
        // becomes its own path segment.
        val url = URLBuilder(restClient.rootUrl).appendPathSegments("content/$articleId").buildString()
        val response = restClient.getFromUrl(url, emptyMap(), emptyMap())
        return response.processResponse()
    }

    suspend fun getFavoriteArticles(page: Int, limit: Int): ResultDTO.PaginatedResultDTO<List<ArticleDTO?>> {
        // Paging goes in the query parameters rather than the path, with both numbers sent as
        // decimal strings.
        val params = mapOf("page" to page.toString(), "limit" to limit.toString())
        val url = URLBuilder(restClient.rootUrl).appendPathSegments("content/favorites").buildString()
        val response = restClient.getFromUrl(url, params, mapOf())
        return response.processResponse()
    }

    suspend fun searchArticles(search: String, page: Int, limit: Int): ResultDTO.PaginatedResultDTO<List<ArticleDTO?>> {
        val params = mapOf("search" to search, "page" to page.toString(), "limit" to limit.toString())
        val url = URLBuilder(restClient.rootUrl).appendPathSegments("content/search").buildString()
        val response = restClient.getFromUrl(url, params, mapOf())
        return response.processResponse()
    }

    /**
     * Decodes the body as T and turns a known error payload into an exception. Failures that
     * qualify for a token refresh trigger one refresh and one replay of the request. The replayed
     * response is checked for known errors too.
     */
    private suspend inline fun <reified T : Any> HttpResponse.processResponse(): T {
        try {
            // A body that does not match T throws here and reaches the catch below.
            val result = body<T>()
            // A body can decode successfully and still carry an error payload, so it is checked
            // before being returned.
            val knownException = restClient.knownRestExceptionBuilder.fromResponse(result, this)
            if (knownException != null) {
                throw knownException
            }
            return result
        } catch (e: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", e)
            // Serialization failures are wrapped and never retried.
            if (e is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, e)
            }
            // When e is not already a RestException, one is built from the response, and this may
            // yield null.
            val restException = e as? RestException
                ?: buildRestException(this, restClient.knownRestExceptionBuilder)
            // Refresh is attempted only if the strategy flags the raw error or the derived
            // RestException. Otherwise the derived exception is preferred over e.
            if (!restClient.refreshTokenStrategy.needRefreshToken(e)
                && (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: e
            }
            // Refreshes the session tokens, then replays the original request
            try {
                // Without a stored refresh token, the first failure is rethrown instead of a
                // refresh error.
                val refreshToken = restClient.sessionManager.getRefreshToken() ?: throw restException ?: e
                val tokens = CoreModule.getInstance().refreshToken(
                    restClient.refreshTokenStrategy.getRestClientId(),
                    refreshToken,
                    restClient.tokensRefresh
                )
                restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)
                val client = restClient.client
                // Copies the original request and re-applies the auth header from the tokens just
                // saved. The replay runs once, with no further refresh.
                val retryResponse = HttpStatement(HttpRequestBuilder().takeFrom(request).apply { with(restClient) { authHeader() } }, client).execute()
                // A null retry body rethrows the first failure.
                val retried = retryResponse.body<T?>() ?: throw restException ?: e
                val retryKnownException = restClient.knownRestExceptionBuilder.fromResponse(retried, retryResponse)
                if (retryKnownException != null) {
                    throw retryKnownException
                }
                return retried
            } catch (refreshError: Throwable) {
                // Cancellation propagates unlogged. Any other error here, including a known error
                // from the replay, is logged and rethrown.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, restClient)
                throw refreshError
            }
        }
    }

}
