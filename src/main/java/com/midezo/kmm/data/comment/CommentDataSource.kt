package com.midezo.kmm.data.comment

import apifailure.ApiFailure
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import environment.Environment
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.path
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException
import restclient.RestClient
import resterror.ApiException
import resterror.ClientException
import timeutil.isInFuture
import tokenrefresh.TokenRefresher

class CommentDataSource(
    @JvmField val userRestClient: RestClient,
    @JvmField val contentRestClient: RestClient,
) {

    // Dislikes a comment: checks the stored Viafoura session, logs in again when it has expired,
    // sends the request, and retries once after an unauthorized response.
    suspend fun dislikeComment(articleId: String, commentId: String) {
        suspend fun logInIfTokenAvailable() {
            // This plain Throwable is not an ApiFailure, so the unauthorized retry below never
            // catches it.
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw Throwable("Missing openid token")
            logInUserWithOpenId(openIdToken)
        }

        suspend fun sendDislike(client: RestClient) {
            val route = "${Environment.current.commentsPath}/$articleId/comments/$commentId/dislike"
            val urlString = URLBuilder(client.baseUrl).apply { path(route) }.buildString()
            val request = HttpRequestBuilder()
            request.header("Content-Type", ContentType.Application.Json)
            client.applyDefaultHeaders(request)
            client.applyAuthorization(request)
            client.applyRequestOptions(request)
            // URL and method are set after the client hooks, so they override anything those hooks
            // set.
            request.url { takeFrom(urlString) }
            request.method = HttpMethod.Post
            val response = HttpStatement(request, client.httpClient).execute()

            try {
                val body = response.body<String>()
                val bodyError = client.errorMapper.fromBody(body)
                if (bodyError != null) {
                    throw bodyError
                }
            } catch (e: Throwable) {
                // Serialization errors are wrapped as client errors and never trigger a token
                // refresh.
                if (e is SerializationException) {
                    throw ClientException(ClientException.Kind.SERIALIZATION, e)
                }
                // A body error is preferred; otherwise the HTTP status is mapped, which may give
                // null.
                val apiError = (e as? ApiException) ?: client.errorMapper.fromStatusCode(response.status.value)
                if (!client.authenticator.shouldRefresh(e) &&
                    (apiError == null || !client.authenticator.shouldRefresh(apiError))
                ) {
                    throw (apiError ?: e)
                }
                // Without a refresh token, the mapped error (or the original throwable) is
                // rethrown.
                val refreshToken = client.tokenStore.refreshToken ?: throw (apiError ?: e)

                // Refresh the tokens once, then replay the original request.
                val refresher = TokenRefresher.instance
                client.authenticator.prepareRefresh()
                val tokens = refresher.refresh(null, refreshToken) { token ->
                    client.authenticator.refreshTokens(token)
                }
                client.authenticator.saveTokens(client.tokenStore, tokens)

                val retryRequest = HttpRequestBuilder()
                retryRequest.takeFrom(response.request)
                val retryBody = HttpStatement(retryRequest, client.httpClient).execute().body<String?>()
                // A null retry body reports the first error rather than the retry's outcome.
                if (retryBody == null) {
                    throw (apiError ?: e)
                }
            }
        }

        try {
            val session = ViafouraSessionStore.session
            if (session != null) {
                // A missing session skips the login; only a stored session whose expiration is
                // null or not in the future triggers one before sending.
                val sessionIsActive = ViafouraSessionStore.session?.expiration?.isInFuture() == true
                if (!sessionIsActive) {
                    logInIfTokenAvailable()
                }
            }

            sendDislike(contentRestClient)
        } catch (failure: ApiFailure) {
            // Only a Viafoura unauthorized failure gets one re-login and one resend; a second
            // failure propagates.
            if (failure.kind != ApiFailure.ErrorKind.VIAFOURA_UNAUTHORIZED) {
                throw failure
            }

            // Without an openid token the original failure is rethrown unchanged.
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw failure
            logInUserWithOpenId(openIdToken)
            sendDislike(contentRestClient)
        }
    }
}
