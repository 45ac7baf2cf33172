package com.midezo.kmm.data.comment

import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.CommentsConfig
import errors.ApiFailure
import failure.ApiError
import failure.ApiException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException
import network.ApiClient
import refresh.TokenRefresher
import time.isNotExpired

class CommentDataSource(
    val apiClient: ApiClient,
    val authClient: ApiClient,
) {

    /**
     * Flags a comment through Viafoura. Logs in again first when the current session has expired,
     * and retries once after a new login when Viafoura answers unauthorized.
     */
    suspend fun reportComment(itemId: String, commentId: String): Any {
        suspend fun sendReport(client: ApiClient): Any {
            val path = "${CommentsConfig.current().sitePath}/$itemId/comments/$commentId/flag"
            val contentType = ContentType.Application.Json
            val requestUrl = URLBuilder(client.baseUrl).apply { appendPathSegments(path) }.buildString()
            val httpClient = client.httpClient
            val builder = HttpRequestBuilder()
            builder.header("Content-Type", contentType)
            client.applyDefaults(builder)
            client.applyHeaders(builder)
            client.applyCredentials(builder)
            builder.url { takeFrom(requestUrl) }
            builder.method = HttpMethod.Post
            val response = HttpStatement(builder, httpClient).execute()

            try {
                val body = response.body<Any>()
                // A response can carry an error in its body; that error takes the same refresh
                // path as a failed status.
                val bodyError = client.errorMapper.errorFromBody(body)
                if (bodyError != null) {
                    throw bodyError
                }
                return body
            } catch (error: Throwable) {
                // Parse failures are wrapped and never lead to a token refresh or retry.
                if (error is SerializationException) {
                    throw ApiException(ApiException.Kind.SERIALIZATION, error)
                }
                val apiError = error as? ApiError ?: client.errorMapper.errorFromStatus(response.status.value)
                // Refreshes only if the policy accepts the raw throwable or its mapped ApiError;
                // otherwise the mapped error is rethrown in preference to the raw one.
                if (!client.refreshPolicy.shouldRefresh(error) &&
                    (apiError == null || !client.refreshPolicy.shouldRefresh(apiError))
                ) {
                    throw apiError ?: error
                }

                // Refresh the tokens, then replay the same request once
                val refreshToken = client.tokenStore.refreshToken ?: throw apiError ?: error
                val refresher = TokenRefresher.instance
                client.refreshPolicy.onRefresh()
                val tokens = refresher.refresh(null, refreshToken) { client.refreshTokens() }
                client.refreshPolicy.storeTokens(client.tokenStore, tokens)

                val retryClient = client.httpClient
                val retryBuilder = HttpRequestBuilder()
                // Replays the exact request that was sent (method, URL, headers and body) rather
                // than rebuilding it.
                retryBuilder.takeFrom(response.request)
                val retryResponse = HttpStatement(retryBuilder, retryClient).execute()
                // A null retry body rethrows the first failure.
                return retryResponse.body<Any?>() ?: throw apiError ?: error
            }
        }

        try {
            val session = ViafouraSessionStore.currentSession()
            if (session != null) {
                // A session without an expiration counts as expired and forces a new login.
                val isValid = ViafouraSessionStore.currentSession()?.expiration?.let { exp -> isNotExpired(exp) } ?: false
                if (!isValid) {
                    val openIdToken = ViafouraSessionStore.openIdToken()
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(openIdToken)
                }
            }

            return sendReport(authClient)
        } catch (e: ApiFailure) {

            // Only this kind is retried, once; a second failure propagates.
            if (e.kind == ApiFailure.ErrorKind.VIAFOURA_UNAUTHORIZED) {
                val openIdToken = ViafouraSessionStore.openIdToken()
                    ?: throw e // rien à retry si pas de token

                // 2) log in (refresh session)

                logInUserWithOpenId(openIdToken)

                // 3) retry une seule fois

                return sendReport(authClient)

            } else {
                // Ne pas perdre la raison réelle
                throw e
            }
        }
    }
}
