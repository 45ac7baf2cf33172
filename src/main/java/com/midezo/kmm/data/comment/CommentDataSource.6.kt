package com.midezo.kmm.data.comment

import client.ApiClient
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.Environment
import dates.isFuture
import errors.ApiError
import errors.DecodingError
import failure.ApiFailure
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.path
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException
import refresh.TokenRefresher

class CommentDataSource(
    val authClient: ApiClient,
    val apiClient: ApiClient
) {

    // Posts a new comment on an article, logging in again with the OpenID token when the
    // Viafoura session has expired or the server rejects the session.
    suspend fun postComment(
        articleId: String,
        commentText: String,
        article: ArticleDetailsEntity
    ): NewCommentDTO {
        return try {
            // When no session is stored, no login is attempted here; the request is sent as is.
            if (ViafouraSessionStore.session != null) {
                val session = ViafouraSessionStore.session
                // A session with no expiration counts as expired and leads to a new OpenID login.
                val isSessionValid = session != null && session.expiration?.let { isFuture(it) } ?: false
                if (!isSessionValid) {
                    // A missing token throws a plain Throwable, which the ApiFailure catch below
                    // does not intercept.
                    val openIdToken = ViafouraSessionStore.openIdToken
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(openIdToken)
                }
            }
            val commentsPath = "${Environment.current.viafouraBaseUrl}/$articleId/comments"
            val params = PostCommentParams(
                text = commentText,
                extraParams = CommentMetadataDTO.fromArticle(article)
            )
            val requestUrl = URLBuilder(apiClient.baseUrl).apply { path(commentsPath) }.buildString()
            val response = apiClient.httpClient.post {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                apiClient.applyDefaults(this)
                apiClient.applyHeaders(this)
                apiClient.applyAuthentication(this)
                url { takeFrom(requestUrl) }
                setBody(params)
            }
            try {
                val dto = response.body<NewCommentDTO>()
                // A body that decodes can still carry an error, so it is thrown into the catch
                // below.
                apiClient.errorMapper.fromBody(dto)?.let { throw it }
                dto
            } catch (error: Throwable) {
                // Decoding failures are wrapped as DecodingError and never lead to a token
                // refresh.
                if (error is SerializationException) {
                    throw DecodingError(DecodingError.Type.SERIALIZATION, error)
                }
                // When the error is not an ApiError, the HTTP status code is mapped instead.
                val apiError = error as? ApiError ?: apiClient.errorMapper.fromStatus(response.status.value)
                // Refresh happens only when the raw error or the mapped error counts as
                // unauthorized; otherwise the mapped error is thrown in preference to the raw one.
                if (!apiClient.authHandler.isUnauthorized(error) &&
                    (apiError == null || !apiClient.authHandler.isUnauthorized(apiError))
                ) {
                    throw (apiError ?: error)
                }
                // Refresh the tokens once and replay the same request.
                val refreshToken = apiClient.tokenStorage.refreshToken ?: throw (apiError ?: error)
                val refresher = TokenRefresher.get()
                apiClient.authHandler.prepareRefresh()
                val tokens = refresher.refresh(null, refreshToken) { apiClient.refreshTokens(it) }
                apiClient.authHandler.saveTokens(apiClient.tokenStorage, tokens)
                // Replays a copy of the original request. Errors from this replay are not caught
                // here, so tokens are refreshed at most once per attempt. A null body rethrows the
                // first error.
                apiClient.httpClient.request(HttpRequestBuilder().takeFrom(response.request))
                    .body<NewCommentDTO?>() ?: throw (apiError ?: error)
            }
        } catch (apiFailure: ApiFailure) {
            // Only a Viafoura unauthorized failure leads to a new login; every other failure
            // reaches the caller.
            if (apiFailure.type != ApiFailure.Type.VIAFOURA_UNAUTHORIZED) throw apiFailure
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw apiFailure
            logInUserWithOpenId(openIdToken)
            // After the new login the whole post, including the refresh path, runs once more; its
            // failures are not caught again.
            val commentsPath = "${Environment.current.viafouraBaseUrl}/$articleId/comments"
            val params = PostCommentParams(
                text = commentText,
                extraParams = CommentMetadataDTO.fromArticle(article)
            )
            val requestUrl = URLBuilder(apiClient.baseUrl).apply { path(commentsPath) }.buildString()
            val response = apiClient.httpClient.post {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                apiClient.applyDefaults(this)
                apiClient.applyHeaders(this)
                apiClient.applyAuthentication(this)
                url { takeFrom(requestUrl) }
                setBody(params)
            }
            try {
                val dto = response.body<NewCommentDTO>()
                apiClient.errorMapper.fromBody(dto)?.let { throw it }
                dto
            } catch (error: Throwable) {
                if (error is SerializationException) {
                    throw DecodingError(DecodingError.Type.SERIALIZATION, error)
                }
                val apiError = error as? ApiError ?: apiClient.errorMapper.fromStatus(response.status.value)
                if (!apiClient.authHandler.isUnauthorized(error) &&
                    (apiError == null || !apiClient.authHandler.isUnauthorized(apiError))
                ) {
                    throw (apiError ?: error)
                }
                // Refresh the tokens once and replay the same request.
                val refreshToken = apiClient.tokenStorage.refreshToken ?: throw (apiError ?: error)
                val refresher = TokenRefresher.get()
                apiClient.authHandler.prepareRefresh()
                val tokens = refresher.refresh(null, refreshToken) { apiClient.refreshTokens(it) }
                apiClient.authHandler.saveTokens(apiClient.tokenStorage, tokens)
                apiClient.httpClient.request(HttpRequestBuilder().takeFrom(response.request))
                    .body<NewCommentDTO?>() ?: throw (apiError ?: error)
            }
        }
    }
}
