/*
 * Sends the two chat calls, init and message, through a shared REST client and decodes each reply
 * into a result DTO. Both go through one generic request helper. It builds the URL from the
 * client's root, adds headers and parameters, sends, and checks the decoded body for known errors.
 * On failure it asks the refresh strategy whether a token refresh is needed; if so it refreshes
 * once, saves the tokens and replays the request. If the refresh path fails, the session is
 * cleared and the strategy is told of the disconnection.
 */
package chat

import errors.buildRestException
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.chat.ChatResponseDTO
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendEncodedPathSegments
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException

class ChatClient(
    val restClient: RestClient,
) {
    suspend fun initChat(): ResultDTO.DataResultDTO<ChatResponseDTO?> =
        request<ChatResponseDTO?>(HttpMethod.Get, "chat/init")

    suspend fun sendMessage(sessionId: String, message: String): ResultDTO.DataResultDTO<ChatResponseDTO?> =
        request<ChatResponseDTO?>(
            HttpMethod.Post,
            "chat",
            body = mapOf("sessionId" to sessionId, "message" to message),
        )

    /**
     * Dto is reified so the body can be decoded into the caller's type; the body, when present, is
     * sent as a flat string map.
     */
    private suspend inline fun <reified Dto> request(
        httpMethod: HttpMethod,
        path: String,
        body: Map<String, String>? = null,
        customHeaders: Map<String, Any?> = emptyMap(),
        params: Map<String, Any?> = emptyMap(),
    ): ResultDTO.DataResultDTO<Dto> {
        // Path is appended as already-encoded segments, so "chat/init" becomes two segments under
        // the root URL.
        val urlString = URLBuilder(restClient.rootUrl).apply { appendEncodedPathSegments(path) }.buildString()
        restClient.checkTokenExpiration()
        val response = restClient.client.request {
            header(HttpHeaders.ContentType, ContentType.Application.Json)
            with(restClient) { commonHeaders() }
            // Null values are skipped, so a caller can pass optional headers without filtering
            // them first.
            customHeaders.forEach { (key, value) ->
                if (value != null) {
                    header(key, value)
                }
            }
            with(restClient) { authHeader() }
            with(restClient) { commonParams() }
            url {
                takeFrom(urlString)
                params.forEach { (key, value) -> parameter(key, value) }
            }
            if (body != null) {
                setBody(body)
            }
            method = httpMethod
        }

        try {
            val result = response.body<ResultDTO.DataResultDTO<Dto>>()
            // A known error found in an otherwise decodable body is thrown inside the try, so it
            // reaches the same catch and refresh check as transport errors.
            restClient.knownRestExceptionBuilder.fromResponse(result, response)?.let { throw it }
            return result
        } catch (ex: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", ex)
            // Serialization failures are wrapped and rethrown at once and never trigger a token
            // refresh.
            if (ex is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, ex)
            }
            // Non-REST throwables are mapped from the response; the mapping may return null, in
            // which case the original throwable is used.
            val error = ex as? RestException
                ?: buildRestException(response, restClient.knownRestExceptionBuilder)
            // Refresh is attempted only when the strategy flags either the raw throwable or the
            // mapped error.
            if (!restClient.refreshTokenStrategy.needRefreshToken(ex) &&
                (error == null || !restClient.refreshTokenStrategy.needRefreshToken(error))
            ) {
                throw error ?: ex
            }

            // Refresh the session once and replay the original request.
            try {
                // A missing refresh token throws inside this inner try, so it also clears the
                // session and signals disconnection.
                val refreshToken = restClient.sessionManager.getRefreshToken() ?: throw error ?: ex
                val coreModule = CoreModule.getInstance()
                val session = coreModule.refreshToken(restClient.refreshTokenStrategy.getRestClientId(), refreshToken, restClient.tokensRefresh)
                restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, session)
                // Replays the request as the original response recorded it, with the new access
                // token. This happens once only; a failure here goes to the catch below and is not
                // retried.
                val retried = restClient.client.request {
                    takeFrom(response.request)
                    // The old Authorization header is removed first so the replay does not carry
                    // the expired token alongside the new one.
                    headers.remove(HttpHeaders.Authorization)
                    with(restClient) { authHeader() }
                }
                // A null body on the replay falls back to the earlier error, which the catch below
                // turns into a disconnect.
                return retried.body<ResultDTO.DataResultDTO<Dto>?>() ?: throw error ?: ex
            } catch (refreshError: Throwable) {
                SharedLogger.warn("Error while refreshing token", refreshError)
                restClient.sessionManager.clearSession()
                restClient.refreshTokenStrategy.onDisconnected()
                throw refreshError
            }
        }
    }
}
