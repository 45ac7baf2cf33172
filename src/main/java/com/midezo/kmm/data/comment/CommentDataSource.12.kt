package com.midezo.kmm.data.comment

import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.AppConfig
import dates.isAfterNow
import failure.ApiFailure
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.serialization.SerializationException
import network.ApiClient
import refresh.TokenRefresher
import util.withoutNullValues
import validation.RequestException
import validation.ResponseException

class CommentDataSource(
    val apiClient: ApiClient,
    val authClient: ApiClient
) {

    @Throws(Throwable::class)
    suspend fun retrieveReplies(
        assetUrl: String,
        replyId: String,
        limit: Int,
        startingFrom: String?
    ): CommentContainerDTO {
        return try {
            // Log in again when there is no session or it is no longer valid.
            val existingSession = ViafouraSessionStore.session()
            // A missing session or a missing expiration counts as expired, because the comparison
            // is only true for a future expiration.
            if (existingSession?.expiration?.isAfterNow() != true) {
                val openIdToken = ViafouraSessionStore.openIdToken()
                    ?: throw Throwable("Missing openid token")
                logInUserWithOpenId(openIdToken)
            }

            fetchReplies(assetUrl, replyId, limit, startingFrom)
        } catch (error: ApiFailure) {
            // Only an unauthorized failure gets one fresh login and one retry; a second failure
            // propagates.
            if (error.kind != ApiFailure.Kind.VIAFOURA_UNAUTHORIZED) {
                throw error
            }

            val openIdToken = ViafouraSessionStore.openIdToken() ?: throw error
            logInUserWithOpenId(openIdToken)
            fetchReplies(assetUrl, replyId, limit, startingFrom)
        }
    }

    private suspend fun fetchReplies(
        assetUrl: String,
        replyId: String,
        limit: Int,
        startingFrom: String?
    ): CommentContainerDTO {
        val url = "${AppConfig.current().viafouraBaseUrl}/$assetUrl/comments/$replyId"
        // A null starting_from is dropped, so the first page omits that parameter.
        val query = mapOf(
            "limit" to limit.toString(),
            "starting_from" to startingFrom
        ).withoutNullValues()

        return authClient.getContainer(url, query)
    }

    private suspend fun ApiClient.getContainer(
        url: String,
        query: Map<String, String>
    ): CommentContainerDTO {
        val urlBuilder = URLBuilder(baseUrl)
        urlBuilder.appendPathSegments(url)
        val requestUrl = urlBuilder.buildString()

        val response = get(requestUrl, query, emptyMap())
        try {
            val container = response.body<CommentContainerDTO>()
            val validationError = validator.validate(container)
            if (validationError != null) {
                // Thrown inside the try so an auth-related validation error also goes through the
                // refresh path below.
                throw validationError
            }
            return container
        } catch (error: Throwable) {
            if (error is SerializationException) {
                // Wrapped here so a malformed body never triggers a token refresh.
                throw ResponseException(ResponseException.Kind.SERIALIZATION, error)
            }
            val failure = error as? RequestException ?: validator.errorFor(response.status.value)
            // Errors that are not auth errors, either as thrown or as mapped from the status code,
            // propagate without a refresh.
            if (!authHandler.isAuthError(error) && (failure == null || !authHandler.isAuthError(failure))) {
                throw failure ?: error
            }
            val refreshToken = tokenStore.refreshToken ?: throw (failure ?: error)

            // Refresh the tokens, then replay the original request once.
            val refresher = TokenRefresher.shared
            authHandler.beginRefresh()
            val tokens = refresher.refresh(null, refreshToken) { token -> refreshTokens(token) }
            authHandler.saveTokens(tokenStore, tokens)

            val retryBuilder = HttpRequestBuilder()
            // Copies the original request, so the replay keeps the same URL and query.
            retryBuilder.takeFrom(response.request)
            val retried = HttpStatement(retryBuilder, httpClient).execute()
            // A null body after the replay surfaces the original failure.
            return retried.body<CommentContainerDTO?>() ?: throw (failure ?: error)
        }
    }
}
