package com.midezo.kmm.data.comment

import auth.TokenRefresher
import client.ApiClient
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.currentEnvironment
import dates.isInFuture
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException
import network.ApiException
import network.NetworkException
import viafoura.ViafouraException

class CommentDataSource(
    val apiClient: ApiClient,
    val authClient: ApiClient) {

    /**
     * Posts a reply under publicId and returns the created comment. Auth failures are retried once
     * after a token refresh, and Viafoura unauthorized failures are retried once after a new
     * login.
     */
    suspend fun postReplyToComment(
        source: String,
        publicId: String,
        message: String,
        details: ArticleDetailsEntity
    ): NewCommentDTO {
        try {
            val storedSession = ViafouraSessionStore.session
            // With no stored session the post goes ahead without any Viafoura login; only an
            // existing but expired session is renewed here.
            if (storedSession != null) {
                val expiration = storedSession.expiresAt
                // A session with no expiry time counts as expired, so it triggers a fresh OpenID
                // login.
                val isSessionValid = expiration != null && expiration.isInFuture()
                if (!isSessionValid) {
                    val openIdToken = ViafouraSessionStore.openIdToken
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(openIdToken)
                }
            }

            val url = "${currentEnvironment().host}/$source/comments/$publicId"
            val commentData = CommentMetadataDTO.fromArticle(
                details = details
            )
            val commentDto = PostCommentParams(
                message = message,
                metadata = commentData
            )

            val fullUrl = URLBuilder(authClient.baseUrl).apply { appendPathSegments(url) }.buildString()
            val response = authClient.httpClient.post {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                authClient.applyHeaders(this)
                authClient.applyAuthorization(this)
                authClient.applyDefaults(this)
                this.url { takeFrom(fullUrl) }
                setBody(commentDto)
            }

            try {
                val newComment = response.body<NewCommentDTO>()
                // A body that decodes can still carry an API error; throwing it sends it through
                // the same handling as a failed request.
                authClient.errorMapper.errorFromBody(newComment)?.let { throw it }
                return newComment
            } catch (failure: Throwable) {
                // Decoding failures are wrapped and never lead to a token refresh.
                if (failure is SerializationException) {
                    throw NetworkException(NetworkException.Type.SERIALIZATION, failure)
                }
                // Prefers the thrown ApiException, else maps the HTTP status; this may still be
                // null.
                val error = (failure as? ApiException)
                    ?: authClient.errorMapper.errorFromStatus(response.status.value)
                // Only an auth error, from the raw failure or the mapped one, leads to a refresh;
                // anything else is rethrown, mapped error first.
                if (!authClient.authHandler.isAuthError(failure) &&
                    (error == null || !authClient.authHandler.isAuthError(error))
                ) {
                    throw error ?: failure
                }
                // Refresh the access token, then replay the same request once
                val refreshToken = authClient.tokenStore.refreshToken ?: throw error ?: failure
                val refresher = TokenRefresher.getInstance()
                authClient.authHandler.onTokenRefresh()
                val tokens = refresher.refresh(null, refreshToken) { authClient.tokenStore.clear() }
                authClient.authHandler.storeTokens(authClient.tokenStore, tokens)
                // Replays the original request as built; a null body falls back to the first
                // error.
                val retried = authClient.httpClient.request { takeFrom(response.request) }
                    .body<NewCommentDTO?>()
                return retried ?: throw error ?: failure
            }
        } catch (e: ViafouraException) {
            // Viafoura rejected the session: log in again with the OpenID token and post once more
            if (e.type != ViafouraException.Type.VIAFOURA_UNAUTHORIZED) {
                // Viafoura errors other than unauthorized propagate unchanged.
                throw e
            }
            // Without an OpenID token the original Viafoura error propagates.
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw e
            logInUserWithOpenId(openIdToken)

            // Exceptions from this second attempt are not caught again, so one call logs in again
            // at most once here.
            val url = "${currentEnvironment().host}/$source/comments/$publicId"
            val commentData = CommentMetadataDTO.fromArticle(
                details = details
            )
            val commentDto = PostCommentParams(
                message = message,
                metadata = commentData
            )

            val fullUrl = URLBuilder(authClient.baseUrl).apply { appendPathSegments(url) }.buildString()
            val response = authClient.httpClient.post {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                authClient.applyHeaders(this)
                authClient.applyAuthorization(this)
                authClient.applyDefaults(this)
                this.url { takeFrom(fullUrl) }
                setBody(commentDto)
            }

            try {
                val newComment = response.body<NewCommentDTO>()
                authClient.errorMapper.errorFromBody(newComment)?.let { throw it }
                return newComment
            } catch (failure: Throwable) {
                if (failure is SerializationException) {
                    throw NetworkException(NetworkException.Type.SERIALIZATION, failure)
                }
                val error = (failure as? ApiException)
                    ?: authClient.errorMapper.errorFromStatus(response.status.value)
                if (!authClient.authHandler.isAuthError(failure) &&
                    (error == null || !authClient.authHandler.isAuthError(error))
                ) {
                    throw error ?: failure
                }
                // Refresh the access token, then replay the same request once
                val refreshToken = authClient.tokenStore.refreshToken ?: throw error ?: failure
                val refresher = TokenRefresher.getInstance()
                authClient.authHandler.onTokenRefresh()
                val tokens = refresher.refresh(null, refreshToken) { authClient.tokenStore.clear() }
                authClient.authHandler.storeTokens(authClient.tokenStore, tokens)
                val retried = authClient.httpClient.request { takeFrom(response.request) }
                    .body<NewCommentDTO?>()
                return retried ?: throw error ?: failure
            }
        }
    }

}
