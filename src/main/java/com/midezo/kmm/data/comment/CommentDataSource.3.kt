package com.midezo.kmm.data.comment

import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.ViafouraEndpointConfig
import errors.ClientError
import errors.HttpError
import failure.ApiFailure
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException
import network.ApiClient
import refresh.RefreshCoordinator
import timeutil.isNotExpired

class CommentDataSource(
    private val apiClient: ApiClient,
    private val authClient: ApiClient
) {
    suspend fun likeComment(
        articleId: String,
        commentId: String,
    ) {
        try {
            // An existing session that is no longer valid is renewed with the OpenID token first.
            if (ViafouraSessionStore.currentSession() != null &&
                ViafouraSessionStore.currentSession()?.expiration?.let { isNotExpired(it) } != true
            ) {
                // A session with no expiration is also renewed, because the check only passes when
                // it returns true.
                val token = ViafouraSessionStore.openIdToken()
                    ?: throw Throwable("Missing openid token")
                logInUserWithOpenId(token)
            }
            likeComment(authClient, articleId, commentId)
        } catch (failure: ApiFailure) {
            // Only an unauthorized failure leads to a fresh OpenID login and one more attempt; if
            // that attempt fails, its error propagates.
            if (failure.kind != ApiFailure.ErrorKind.VIAFOURA_UNAUTHORIZED) throw failure
            val token = ViafouraSessionStore.openIdToken() ?: throw failure
            logInUserWithOpenId(token)
            likeComment(authClient, articleId, commentId)
        }
    }

    private suspend fun likeComment(
        client: ApiClient,
        articleId: String,
        commentId: String,
    ) {

        val urlString = "${ViafouraEndpointConfig.current().commentEndpoint}/$articleId/comments/$commentId/like"

        val contentType = ContentType.Application.Json
        val requestUrl = URLBuilder(client.baseUrl).apply { appendPathSegments(urlString) }.buildString()
        val httpClient = client.httpClient
        val builder = HttpRequestBuilder()
        builder.header(HttpHeaders.ContentType, contentType)
        client.applyHeaders(builder)
        client.applyAuthorization(builder)
        client.applyDefaults(builder)
        builder.url { takeFrom(requestUrl) }
        builder.method = HttpMethod.Post
        val response = HttpStatement(builder, httpClient).execute()

        try {
            val body = response.body<String>()
            // An error parsed from the body is thrown here so the catch below handles it like a
            // failed status.
            client.errorParser.fromBody(body)?.let { throw it }
        } catch (e: Throwable) {
            // Serialization failures are wrapped and never lead to a token refresh.
            if (e is SerializationException) throw ClientError(ClientError.Kind.SERIALIZATION, e)
            val error = (e as? HttpError) ?: client.errorParser.fromStatus(response.status.value)
            // A refresh happens only if the authenticator accepts either the raw throwable or the
            // error mapped from the status.
            if (!client.authenticator.shouldRefresh(e) &&
                (error == null || !client.authenticator.shouldRefresh(error))
            ) {
                throw error ?: e
            }
            // Without a refresh token, the mapped error is thrown if there is one, else the
            // original throwable.
            val refreshToken = client.tokenStore.refreshToken ?: throw error ?: e

            // Refresh the tokens, store them and replay the original request once.
            val coordinator = RefreshCoordinator.instance
            client.authenticator.beforeRefresh()
            val tokens = coordinator.refresh(null, refreshToken) { token -> client.refreshTokens(token) }
            client.authenticator.saveTokens(client.tokenStore, tokens)

            val retryClient = client.httpClient
            val retryBuilder = HttpRequestBuilder()
            retryBuilder.takeFrom(response.request)
            val retried = HttpStatement(retryBuilder, retryClient).execute()
            // The replay runs once, and only a null body counts as its failure.
            retried.body<String?>() ?: throw error ?: e
        }
    }

}
