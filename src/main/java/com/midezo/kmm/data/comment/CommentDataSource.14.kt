package com.midezo.kmm.data.comment

import api.ApiException
import api.NetworkException
import auth.AuthTokens
import bn.q0_2
import com.auth0.android.request.internal.h_2
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.BaseUrl
import d1.n_2
import dates.isInFuture
import failure.ApiFailure
import fm.s_2
import kotlin.reflect.typeOf
import kotlinx.serialization.SerializationException
import network.HttpClient
import refresh.TokenRefresher

/**
 * Every request in this class goes through authClient. Logging in is done by logInUserWithOpenId
 * before the request when needed.
 */
class CommentDataSource(
    val apiClient: HttpClient,
    val authClient: HttpClient
) {

    /**
     * Sends the request to the comment's like endpoint. An ApiFailure with reason
     * VIAFOURA_UNAUTHORIZED leads to one OpenID login and one more attempt. Any other failure
     * propagates.
     */
    suspend fun unlikeComment(articleId: String, commentId: String) {
        try {
            // Log in again only when a stored session has no valid expiration left
            if (ViafouraSessionStore.getSession() != null) {
                val expiration = ViafouraSessionStore.getSession()?.expiration
                if (expiration == null || !expiration.isInFuture()) {
                    // A plain Throwable is not an ApiFailure, so the outer catch does not handle a
                    // missing token.
                    val openIdToken = ViafouraSessionStore.getOpenIdToken()
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(openIdToken)
                }
            }
            val client = authClient
            val endPoint = "${BaseUrl.current().viafouraBaseUrl()}/$articleId/comments/$commentId/like"
            val contentType = ok.c_2.a_2.a()
            val urlBuilder = h_2.j(client.baseUrl())
            q0_2.m(urlBuilder, endPoint)
            val url = urlBuilder.c()
            val httpClient = client.ktorClient()
            val builder = kk.d_2()
            h_2.M(builder, "Content-Type", contentType)
            client.applyHeaders(builder)
            client.applyAuthorization(builder)
            client.applyCommonConfig(builder)
            builder.f { takeFrom(url) }
            builder.d(ok.g0_2.a_2.a())
            val response = lk.g_2(builder, httpClient).c()
            // The body is parsed even after a successful status. An error found in it is thrown
            // into the catch below so it gets the same auth check.
            try {
                val bodyType = typeOf<String>()
                val body = response.b().a(q0_2.Y(s_2.e(bodyType), String::class, bodyType)) as String
                val apiError = client.errorParser().parseBody(body)
                if (apiError != null) throw apiError
            } catch (cause: Throwable) {
                // Serialization failures become NetworkException and never trigger a token
                // refresh.
                if (cause is SerializationException) {
                    throw NetworkException(NetworkException.Kind.SERIALIZATION, cause)
                }
                // If the cause is not an ApiException, an error is built from the HTTP status code
                // instead.
                val apiError = cause as? ApiException
                    ?: client.errorParser().fromStatusCode(response.f().a())
                // Only auth errors, judged from the cause or the derived error, go on to a
                // refresh. Anything else is rethrown, with the API error preferred.
                if (!client.authHandler().isAuthError(cause) &&
                    (apiError == null || !client.authHandler().isAuthError(apiError))
                ) {
                    throw apiError ?: cause
                }
                // Refresh the tokens, then replay the same request
                val refreshToken = client.tokenStore().getRefreshToken() ?: throw apiError ?: cause
                val refresher = TokenRefresher.getInstance()
                client.authHandler().onRefresh()
                val tokens = refresher.refresh(null, refreshToken) { client.refreshTokens() } as AuthTokens
                client.authHandler().saveTokens(client.tokenStore(), tokens)
                val retryClient = client.ktorClient()
                val retryBuilder = kk.d_2()
                n_2.r(retryBuilder, lk.e_2.c(response))
                val retryResponse = lk.g_2(retryBuilder, retryClient).c()
                // The retried body is not passed to parseBody. Only a null body fails here, and it
                // fails with the first error.
                val retryBodyType = typeOf<String?>()
                val retryBody = retryResponse.b()
                    .a(q0_2.Y(s_2.e(retryBodyType), String::class, retryBodyType)) as String?
                if (retryBody == null) throw apiError ?: cause
            }
        } catch (error: ApiFailure) {
            // No other reason is recovered here.
            if (error.reason != ApiFailure.Reason.VIAFOURA_UNAUTHORIZED) throw error

            // Credentials expired, we refresh them
            val openIdToken = ViafouraSessionStore.getOpenIdToken() ?: throw error
            logInUserWithOpenId(openIdToken)

            // Then retry the operation
            val client = authClient
            val endPoint = "${BaseUrl.current().viafouraBaseUrl()}/$articleId/comments/$commentId/like"
            val contentType = ok.c_2.a_2.a()
            val urlBuilder = h_2.j(client.baseUrl())
            q0_2.m(urlBuilder, endPoint)
            val url = urlBuilder.c()
            val httpClient = client.ktorClient()
            val builder = kk.d_2()
            h_2.M(builder, "Content-Type", contentType)
            client.applyHeaders(builder)
            client.applyAuthorization(builder)
            client.applyCommonConfig(builder)
            builder.f { takeFrom(url) }
            builder.d(ok.g0_2.a_2.a())
            val response = lk.g_2(builder, httpClient).c()
            // The error handling is the same as for the first attempt.
            try {
                val bodyType = typeOf<String>()
                val body = response.b().a(q0_2.Y(s_2.e(bodyType), String::class, bodyType)) as String
                val apiError = client.errorParser().parseBody(body)
                if (apiError != null) throw apiError
            } catch (cause: Throwable) {
                if (cause is SerializationException) {
                    throw NetworkException(NetworkException.Kind.SERIALIZATION, cause)
                }
                val apiError = cause as? ApiException
                    ?: client.errorParser().fromStatusCode(response.f().a())
                if (!client.authHandler().isAuthError(cause) &&
                    (apiError == null || !client.authHandler().isAuthError(apiError))
                ) {
                    throw apiError ?: cause
                }
                val refreshToken = client.tokenStore().getRefreshToken() ?: throw apiError ?: cause
                val refresher = TokenRefresher.getInstance()
                client.authHandler().onRefresh()
                val tokens = refresher.refresh(null, refreshToken) { client.refreshTokens() } as AuthTokens
                client.authHandler().saveTokens(client.tokenStore(), tokens)
                val retryClient = client.ktorClient()
                val retryBuilder = kk.d_2()
                n_2.r(retryBuilder, lk.e_2.c(response))
                val retryResponse = lk.g_2(retryBuilder, retryClient).c()
                val retryBodyType = typeOf<String?>()
                val retryBody = retryResponse.b()
                    .a(q0_2.Y(s_2.e(retryBodyType), String::class, retryBodyType)) as String?
                if (retryBody == null) throw apiError ?: cause
            }
        }
    }
}
