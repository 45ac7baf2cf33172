package com.midezo.kmm.data.comment

import api.ApiClient
import auth.AuthManager
import config.AppConfig
import errors.ApiError
import errors.ApiException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.serialization.SerializationException

class CommentDataSource(
    val apiClient: ApiClient,
    val authClient: ApiClient
) {

    suspend fun getUser(userId: String): CommentAuthorQueryDTO {
        val url = URLBuilder(apiClient.baseUrl).apply {
            appendPathSegments("${AppConfig.current.dammitUrl}/users/$userId")
        }.buildString()
        val response = apiClient.get(url, emptyMap(), emptyMap())
        try {
            val body = response.body<CommentAuthorQueryDTO>()
            // A body that decodes can still describe an error; throwing it here routes it through
            // the refresh logic below.
            val error = apiClient.errorMapper.errorFrom(body)
            if (error != null) throw error
            return body
        } catch (e: Throwable) {
            // Decoding failures are never retried with a refreshed token.
            if (e is SerializationException) {
                throw ApiError(ApiError.Type.SERIALIZATION, e)
            }
            val error = (e as? ApiException) ?: apiClient.errorMapper.errorForStatus(response.status.value)
            val shouldRefresh = apiClient.authHandler.shouldRefresh(e)
            val authHandler = apiClient.authHandler
            // Refresh only when the raw throwable or its mapped error qualifies; otherwise rethrow
            // the mapped error, else the original.
            if (!shouldRefresh && (error == null || !authHandler.shouldRefresh(error))) {
                throw error ?: e
            }
            // Without a stored refresh token the original failure is rethrown.
            val refreshToken = apiClient.tokenStore.refreshToken() ?: throw error ?: e

            // Renew the session with the stored refresh token, then replay the original request
            val authManager = AuthManager.instance()
            authHandler.onRefreshStarted()
            val credentials = authManager.renewCredentials(null, refreshToken) { apiClient.onRefreshFailed() }
            apiClient.authHandler.saveCredentials(apiClient.tokenStore, credentials)

            val builder = HttpRequestBuilder()
            // The replay runs once; its failures propagate without another refresh.
            val retried = HttpStatement(builder.takeFrom(response.request), apiClient.httpClient).execute()
            // A null body on replay rethrows the first failure.
            return retried.body<CommentAuthorQueryDTO?>() ?: throw error ?: e
        }
    }

}
