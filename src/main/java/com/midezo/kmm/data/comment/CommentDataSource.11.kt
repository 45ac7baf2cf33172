package com.midezo.kmm.data.comment

import auth.TokenRefresher
import client.ApiClient
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import environment.currentEnvironment
import errors.ApiError
import errors.ApiException
import expiry.isStillValid
import failure.ApiFailure
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.path
import kotlinx.serialization.SerializationException
import params.withoutNullValues
import sorting.CommentSortOrder

class CommentDataSource(
    val apiClient: ApiClient,
    val authClient: ApiClient,
) {

    /**
     * Retrieves comments for a given article.
     */
    suspend fun retrieveMoreComments(
        articleId: String,
        limit: Int,
        replyLimit: Int,
        commentSortOption: CommentSortOrder,
        startingFrom: String?,
    ): CommentContainerDTO {
        suspend fun load(): CommentContainerDTO {
            val client = authClient
            val commentsPath = "${currentEnvironment().baseUrl}/$articleId/comments"
            val params = withoutNullValues(
                mapOf(
                    "limit" to limit.toString(),
                    "sorted_by" to commentSortOption.value,
                    "reply_limit" to replyLimit.toString(),
                    "starting_from" to startingFrom,
                )
            )
            val url = URLBuilder(client.baseUrl).apply { path(commentsPath) }.buildString()
            val response = client.executeGet(url, params, Unit)
            try {
                val body = response.body<CommentContainerDTO>()
                client.responseValidator.validate(body)?.let { throw it }
                return body
            } catch (e: Throwable) {
                // Serialization errors are wrapped and rethrown here, so they never lead to a
                // token refresh.
                if (e is SerializationException) {
                    throw ApiException(ApiException.Kind.SERIALIZATION, e)
                }
                // An error thrown by the validator takes precedence over one derived from the HTTP
                // status code.
                val apiError = (e as? ApiError)
                    ?: client.responseValidator.errorForStatus(response.status.value)
                if (!client.authStrategy.shouldRefresh(e) &&
                    (apiError == null || !client.authStrategy.shouldRefresh(apiError))
                ) {
                    throw apiError ?: e
                }
                // Without a stored refresh token, the mapped error is rethrown instead of
                // attempting a refresh.
                val refreshToken = client.tokenStore.refreshToken ?: throw apiError ?: e

                // Refresh the access token, then replay the same request once.
                val refresher = TokenRefresher.instance
                client.authStrategy.onTokenRefresh()
                val tokens = refresher.refresh(null, refreshToken) { client.httpClient }
                client.authStrategy.saveTokens(client.tokenStore, tokens)
                // The replay is built from the original response's request and runs once; a null
                // body rethrows the first error.
                val retried = HttpStatement(
                    HttpRequestBuilder().takeFrom(response.request),
                    client.httpClient
                ).execute()
                return retried.body<CommentContainerDTO?>() ?: throw apiError ?: e
            }
        }

        return try {
            // A re-login happens only when a session exists and its expiration is missing or no
            // longer valid; with no session at all, the request is sent as is.
            if (ViafouraSessionStore.session != null &&
                ViafouraSessionStore.session?.expiration?.let { isStillValid(it) } != true
            ) {
                val openIdToken = ViafouraSessionStore.openIdToken
                    ?: throw Throwable("Missing openid token")
                logInUserWithOpenId(openIdToken)
            }
            load()
        } catch (e: ApiFailure) {
            // The session was rejected: log in again with the OpenID token and retry once.
            if (e.kind != ApiFailure.CommentApiErrorKind.VIAFOURA_UNAUTHORIZED) {
                throw e
            }
            // Without an OpenID token, the original failure propagates unchanged.
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw e
            logInUserWithOpenId(openIdToken)
            // This second load is outside the try, so a repeated rejection propagates to the
            // caller.
            load()
        }
    }

}
