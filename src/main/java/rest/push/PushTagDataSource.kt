/*
 * Fetches the list of push tags from the REST backend. If the call fails as unauthorized, it
 * refreshes the tokens once and replays the request. The URL is the client's base URL plus
 * "push/tags". The decoded body goes through the client's error mapper, so an error body is
 * handled the same way as a thrown failure. If any step in the refresh path fails, stored tokens
 * are cleared and the auth handler is told the session is disconnected.
 */
package rest.push

import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.push.PushTagDTO
import fr.priralin.kmm.core.CoreModule
import errors.ApiException
import errors.RestException
import io.ktor.client.call.body
import http.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.serialization.SerializationException
import logging.Logger
import app.rest.RestClient

class PushTagDataSource(
    private val restClient: RestClient,
) {
    suspend fun getPushTags(): ResultDTO.DataResultDTO<List<PushTagDTO?>> {
        val urlBuilder = URLBuilder(restClient.baseUrl)
        urlBuilder.appendPathSegments("push/tags")
        val url = urlBuilder.buildString()
        val response = restClient.get(url, emptyList(), emptyList())
        try {
            val body = response.body<ResultDTO.DataResultDTO<List<PushTagDTO?>>>()
            // A non-null result from the mapper means the decoded body describes an error, so it
            // is thrown into the catch below.
            restClient.errorMapper.map(body, response)?.let { throw it }
            return body
        } catch (e: Throwable) {
            Logger.error("[RestClient] Error while processing response", e)
            if (e is SerializationException) {
                // Decoding failures are wrapped and rethrown at once, so they never lead to a
                // token refresh.
                throw RestException(RestException.Type.SERIALIZATION, e)
            }
            val apiException = e as? ApiException
            // The raw throwable is checked first, and then the ApiException cast if there is one.
            // The error is rethrown unchanged only when neither check reports unauthorized.
            if (!restClient.authHandler.isUnauthorized(e) &&
                (apiException == null || !restClient.authHandler.isUnauthorized(apiException))
            ) {
                throw apiException ?: e
            }
            // Refresh the tokens and replay the original request once
            try {
                val refreshToken = restClient.tokenStore.getRefreshToken()
                // Without a stored refresh token no refresh happens, and control falls through to
                // the throw below.
                if (refreshToken != null) {
                    val coreModule = CoreModule.instance
                        ?: throw IllegalStateException("CoreModule must be initialized before usage")
                    val tokens = coreModule.refreshTokens(null, refreshToken) { token ->
                        restClient.authHandler.refreshToken(token)
                    }
                    restClient.authHandler.saveTokens(restClient.tokenStore, tokens)
                    val retryBuilder = HttpRequestBuilder()
                    retryBuilder.takeFrom(response.request)
                    // The replayed response is not passed through the error mapper. Any non-null
                    // decoded body is returned as the result.
                    val retried = HttpStatement(retryBuilder, restClient.httpClient).execute()
                    val retriedBody = retried.body<ResultDTO.DataResultDTO<List<PushTagDTO?>>?>()
                    if (retriedBody != null) {
                        return retriedBody
                    }
                }
                // This throw is inside the inner try, so it is also caught below. The original
                // error therefore surfaces only after the tokens are cleared and the disconnect
                // callback has run.
                throw apiException ?: e
            } catch (refreshError: Throwable) {
                Logger.error("Error while refreshing token", refreshError)
                // The tokens are cleared before onDisconnected is called, and the error is
                // rethrown after both steps.
                restClient.tokenStore.clear()
                restClient.authHandler.onDisconnected()
                throw refreshError
            }
        }
    }
}
