package com.midezo.kmm.data.comment

import api.ApiException
import api.RequestException
import auth.AuthClient
import config.AppConfig
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.path
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException
import network.ApiClient
import retry.RetryStatements

class CommentDataSource(val apiClient: ApiClient, val authClient: ApiClient) {

    suspend fun logOutUser() : Any {
        val client = apiClient
        val urlString = URLBuilder(client.baseUrl).apply {
            path("${AppConfig.current().apiPath}/users/logout")
        }.buildString()
        val request = HttpRequestBuilder().apply {
            header("Content-Type", ContentType.Application.Json)
            client.addDefaultHeaders(this)
            client.addClientHeaders(this)
            client.addAuthHeaders(this)
            url { takeFrom(urlString) }
            method = HttpMethod.Post
        }
        // The request is executed outside the try, so a failure while sending propagates as is,
        // with no error mapping and no session refresh.
        val response = HttpStatement(request, client.httpClient).execute()
        try {
            val body = response.body<Any>()
            val error = client.errorParser.fromBody(body)
            if (error != null) {
                throw error
            }
            return body
        } catch (e: Throwable) {
            // A body that cannot be decoded becomes a serialization RequestException and never
            // leads to a refresh.
            if (e is SerializationException) {
                throw RequestException(RequestException.Reason.SERIALIZATION, e)
            }
            // When the thrown error is not an ApiException, the HTTP status is mapped instead;
            // that mapping may still give null.
            val apiError = (e as? ApiException) ?: client.errorParser.fromStatus(response.status.value)
            val shouldRefresh = client.sessionRefresher.shouldRefresh(e)
            val refresher = client.sessionRefresher
            // Refresh only when the original throwable or the mapped API error qualifies;
            // otherwise throw the mapped error, or the original when none was mapped.
            if (!shouldRefresh && (apiError == null || !refresher.shouldRefresh(apiError))) {
                throw apiError ?: e
            }
            // Without a stored refresh token no refresh is possible, so the first error is
            // rethrown.
            val refreshToken = client.sessionStore.refreshToken() ?: throw (apiError ?: e)
            // Refresh the session, then replay the failed request once
            val authClient = AuthClient.getInstance()
            refresher.startRefresh()
            val credentials = authClient.refresh(null, refreshToken) {
                client.sessionStore.clear()
            }
            // Credentials are stored only after refresh returns, and before the replay runs.
            refresher.saveCredentials(client.sessionStore, credentials)
            val httpClient = client.httpClient
            val retryBuilder = HttpRequestBuilder()
            val retryResponse = RetryStatements.create(response, retryBuilder, retryBuilder, httpClient).execute()
            // The replay's body is not passed through the error parser; only a null body falls
            // back to the first error.
            return retryResponse.body<Any?>() ?: throw (apiError ?: e)
        }
    }

    /**
     * Same error and refresh flow as logOutUser, but sent as PUT to the mutes path for this user.
     */
    suspend fun muteUser(userId: String) : Any {
        val client = apiClient
        val urlString = URLBuilder(client.baseUrl).apply {
            path("${AppConfig.current().apiPath}/mutes/$userId")
        }.buildString()
        val request = HttpRequestBuilder().apply {
            header("Content-Type", ContentType.Application.Json)
            client.addDefaultHeaders(this)
            client.addClientHeaders(this)
            client.addAuthHeaders(this)
            url { takeFrom(urlString) }
            method = HttpMethod.Put
        }
        val response = HttpStatement(request, client.httpClient).execute()
        try {
            val body = response.body<Any>()
            val error = client.errorParser.fromBody(body)
            if (error != null) {
                throw error
            }
            return body
        } catch (e: Throwable) {
            if (e is SerializationException) {
                throw RequestException(RequestException.Reason.SERIALIZATION, e)
            }
            val apiError = (e as? ApiException) ?: client.errorParser.fromStatus(response.status.value)
            val shouldRefresh = client.sessionRefresher.shouldRefresh(e)
            val refresher = client.sessionRefresher
            if (!shouldRefresh && (apiError == null || !refresher.shouldRefresh(apiError))) {
                throw apiError ?: e
            }
            val refreshToken = client.sessionStore.refreshToken() ?: throw (apiError ?: e)
            // Refresh the session, then replay the failed request once
            val authClient = AuthClient.getInstance()
            refresher.startRefresh()
            val credentials = authClient.refresh(null, refreshToken) {
                client.sessionStore.clear()
            }
            refresher.saveCredentials(client.sessionStore, credentials)
            val httpClient = client.httpClient
            val retryBuilder = HttpRequestBuilder()
            val retryResponse = RetryStatements.create(response, retryBuilder, retryBuilder, httpClient).execute()
            return retryResponse.body<Any?>() ?: throw (apiError ?: e)
        }
    }
}
