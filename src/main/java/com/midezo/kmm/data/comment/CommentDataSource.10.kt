package com.midezo.kmm.data.comment

import api.ApiException
import api.ClientException
import auth.TokenRefresher
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.EndPoints
import errors.AppException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.serialization.SerializationException
import network.HttpClient
import params.queryParameters
import sort.SortOrder
import time.isValid

/**
 * Remote datasource for comments
 */
class CommentDataSource {

    val authClient: HttpClient = ViafouraClientInitializer.authClient
    val apiClient: HttpClient = ViafouraClientInitializer.apiClient

    suspend fun retrieveComments(
        containerId: String,
        limit: Int,
        replyLimit: Int,
        sortOrder: SortOrder
    ): CommentContainerDTO {
        // Only AppException of type VIAFOURA_UNAUTHORIZED leads to a new login and one repeat of
        // the request.
        try {
            // Without a session the comments are requested as is
            if (ViafouraSessionStore.session != null) {
                // If session is still valid, no need to call auth endpoint and get a new token
                val isSessionValid =
                    ViafouraSessionStore.session?.expiration?.isValid() ?: false

                if (!isSessionValid) {
                    val openIdToken =
                        ViafouraSessionStore.openIdToken ?: throw Throwable("Missing openid token")
                    loginWithOpenId(openIdToken)
                }
            }

            val path = EndPoints.comment
            val params = queryParameters(
                mapOf(
                    "container_id" to containerId,
                    "sorted_by" to sortOrder.value(),
                    "limit" to limit.toString(),
                    "reply_limit" to replyLimit.toString()
                )
            )
            val urlBuilder = URLBuilder(apiClient.baseUrl)
            urlBuilder.appendPathSegments(path)
            val response = apiClient.get(urlBuilder.buildString(), params, emptyMap())
            try {
                val dto = response.body<CommentContainerDTO>()
                // A body that decodes may still describe an error, so it is turned into an
                // exception and handled by the catch below like a failed request.
                apiClient.errorHandler.fromBody(dto)?.let { throw it }
                return dto
            } catch (cause: Throwable) {
                // Decoding failures are never retried.
                if (cause is SerializationException) {
                    throw ClientException(ClientException.Reason.SERIALIZATION, cause)
                }
                // When the failure is not an ApiException, the HTTP status is mapped instead;
                // either the cause or that mapped error can ask for a refresh.
                val error = cause as? ApiException
                    ?: apiClient.errorHandler.fromStatusCode(response.status.value)
                if (!apiClient.refreshHandler.shouldRefresh(cause) &&
                    (error == null || !apiClient.refreshHandler.shouldRefresh(error))
                ) {
                    throw error ?: cause
                }
                // Without a refresh token there is nothing to retry with, so the failure is
                // rethrown.
                val refreshToken = apiClient.tokenStore.refreshToken ?: throw error ?: cause

                // Refresh the tokens, then replay the original request once
                val refresher = TokenRefresher.instance
                // Runs before the refresh call, and the new tokens are saved before the replay.
                apiClient.refreshHandler.beforeRefresh()
                val tokens = refresher.refresh(null, refreshToken) { token ->
                    apiClient.refreshTokens(token)
                }
                apiClient.refreshHandler.saveTokens(apiClient.tokenStore, tokens)
                // Replays the original request once through the underlying client; a null body
                // ends with the mapped error, or with the cause when none was mapped.
                val retried = apiClient.httpClient.request(
                    HttpRequestBuilder().apply { takeFrom(response.request) }
                )
                return retried.body<CommentContainerDTO?>() ?: throw error ?: cause
            }
        } catch (e: AppException) {
            // Unauthorized: log in again with the openid token and retry
            if (e.type != AppException.Type.VIAFOURA_UNAUTHORIZED) {
                throw e
            }
            // Without an openid token the unauthorized error is rethrown unchanged.
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw e
            loginWithOpenId(openIdToken)

            val path = EndPoints.comment
            val params = queryParameters(
                mapOf(
                    "container_id" to containerId,
                    "sorted_by" to sortOrder.value(),
                    "limit" to limit.toString(),
                    "reply_limit" to replyLimit.toString()
                )
            )
            val urlBuilder = URLBuilder(apiClient.baseUrl)
            urlBuilder.appendPathSegments(path)
            // This second attempt sits outside the outer try, so a second unauthorized error
            // propagates to the caller instead of triggering another login.
            val response = apiClient.get(urlBuilder.buildString(), params, emptyMap())
            try {
                val dto = response.body<CommentContainerDTO>()
                apiClient.errorHandler.fromBody(dto)?.let { throw it }
                return dto
            } catch (cause: Throwable) {
                if (cause is SerializationException) {
                    throw ClientException(ClientException.Reason.SERIALIZATION, cause)
                }
                val error = cause as? ApiException
                    ?: apiClient.errorHandler.fromStatusCode(response.status.value)
                if (!apiClient.refreshHandler.shouldRefresh(cause) &&
                    (error == null || !apiClient.refreshHandler.shouldRefresh(error))
                ) {
                    throw error ?: cause
                }
                val refreshToken = apiClient.tokenStore.refreshToken ?: throw error ?: cause

                // Refresh the tokens, then replay the original request once
                val refresher = TokenRefresher.instance
                apiClient.refreshHandler.beforeRefresh()
                val tokens = refresher.refresh(null, refreshToken) { token ->
                    apiClient.refreshTokens(token)
                }
                apiClient.refreshHandler.saveTokens(apiClient.tokenStore, tokens)
                val retried = apiClient.httpClient.request(
                    HttpRequestBuilder().apply { takeFrom(response.request) }
                )
                return retried.body<CommentContainerDTO?>() ?: throw error ?: cause
            }
        }
    }

}
