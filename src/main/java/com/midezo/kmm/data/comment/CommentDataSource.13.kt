package com.midezo.kmm.data.comment

import bn.q0_2
import com.auth0.android.request.internal.h_2
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.Environment
import d1.n_2
import dates.isValid
import failures.ApiFailure
import fm.s_2
import kotlin.reflect.typeOf
import kotlinx.serialization.SerializationException
import network.ApiClient
import networkauth.TokenRefresher
import networkerrors.ApiException
import networkerrors.ClientException

class CommentDataSource(
    @JvmField val apiClient: ApiClient,
    @JvmField val authClient: ApiClient
) {
    /**
     * The unDislikeComment flow: an existing but expired session is renewed first,
     * then the dislike request is sent. On an unauthorized failure the user is
     * logged in again and the request is sent once more.
     */
    suspend fun unDislikeComment(commentId: String, webPageId: String) {
        try {
            // Without any session the request goes out as is; an unauthorized answer leads to the login below.
            if (ViafouraSessionStore.currentSession() != null) {
                val session = ViafouraSessionStore.currentSession()
                // A session without an expiration date counts as expired and triggers a new login.
                val isSessionValid = session?.expiration?.isValid == true

                if (!isSessionValid) {
                    val oauthToken = ViafouraSessionStore.openIdToken()
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(oauthToken)
                }
            }

            sendDislikeRequest(commentId, webPageId)
        } catch (failure: ApiFailure) {
            // Only an unauthorized failure leads to a new login. Any other ApiFailure propagates
            // unchanged.
            if (failure.type != ApiFailure.Type.VIAFOURA_UNAUTHORIZED) {
                throw failure
            }
            // Without an OpenID token no new login is possible, so the original failure is
            // rethrown.
            val oauthToken = ViafouraSessionStore.openIdToken() ?: throw failure
            logInUserWithOpenId(oauthToken)

            // This second attempt is not guarded, so any failure here goes straight to the caller.
            sendDislikeRequest(commentId, webPageId)
        }
    }

    /**
     * Sends the dislike request. When the failure calls for it, the token is
     * refreshed and the same request is replayed once.
     */
    private suspend fun sendDislikeRequest(commentId: String, webPageId: String) {
        val client = authClient
        val url = Environment.current().commentsApiUrl + "/" + commentId + "/comments/" + webPageId + "/dislike"

        val contentType = ok.c_2.a_2.a()
        val urlBuilder = h_2.j(client.baseUrl)
        q0_2.m(urlBuilder, url)
        val fullUrl = urlBuilder.c()
        val httpClient = client.httpClient
        val requestBuilder = kk.d_2()
        h_2.M(requestBuilder, "Content-Type", contentType)
        client.configureHeaders(requestBuilder)
        client.configureAuthorization(requestBuilder)
        client.configureRequest(requestBuilder)
        requestBuilder.f { takeFrom(fullUrl) }
        requestBuilder.d(ok.g0_2.a_2.a())
        val response = lk.g_2(requestBuilder, httpClient).c()

        val error: Throwable
        try {
            val type = typeOf<String>()
            val body = response.b().a(q0_2.Y(s_2.e(type), String::class, type)) as String
            val apiError = client.errorMapper.parseError(body)
            if (apiError != null) {
                throw apiError
            }
            // The call succeeds only when the body reads as a String and the error mapper finds no
            // API error in it.
            return
        } catch (e: Throwable) {
            error = e
        }

        // A body that cannot be read as a String becomes a client error and is never retried.
        if (error is SerializationException) {
            throw ClientException(ClientException.Kind.SERIALIZATION, error)
        }
        // When the failure is not an ApiException, the HTTP status is mapped instead.
        val apiException = error as? ApiException ?: client.errorMapper.fromStatus(response.f().a())
        if (!client.authenticator.shouldRefresh(error) &&
            (apiException == null || !client.authenticator.shouldRefresh(apiException))
        ) {
            throw apiException ?: error
        }
        // Without a refresh token the original failure is rethrown.
        val refreshToken = client.tokenStore.refreshToken() ?: throw apiException ?: error

        val refresher = TokenRefresher.instance()
        client.authenticator.beforeRefresh()
        val token = refresher.refresh(null, refreshToken) { client.authenticator.refresh(client) }
        client.authenticator.saveToken(client.tokenStore, token)

        // Replay the original request with the refreshed token.
        val retryHttpClient = client.httpClient
        val retryBuilder = kk.d_2()
        n_2.r(retryBuilder, lk.e_2.c(response))
        val retryResponse = lk.g_2(retryBuilder, retryHttpClient).c()

        val nullableType = typeOf<String?>()
        val retryBody = retryResponse.b().a(q0_2.Y(s_2.e(nullableType), String::class, nullableType)) as String?
        if (retryBody == null) {
            throw apiException ?: error
        }
    }
}
