/*
 * Requests the comment status for one uid from the comments endpoint of the injected REST client,
 * sending the session's shortname, the uid and a noHtml flag as query parameters. The decoded body
 * is checked by the client's response parser. Only failures after the response arrives are
 * handled: decoding errors become a NetworkException, and other errors go to the client's refresh
 * strategy. If that strategy allows it, the stored token is refreshed through CoreModule and the
 * request is replayed once. Any failure along that path clears the session before rethrowing.
 */
package app.comments

import app.connection.ConnectionException
import app.connection.NetworkException
import app.logging.Logger
import app.rest.RestClient
import app.session.SessionStore
import com.midezo.kmm.data.comment.CommentsStatusResponseDTO
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.call.body
import http.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import kotlinx.serialization.SerializationException

/**
 * Fetches comment status via REST client.
 *
 * Uses the comments-specific [RestClient] injected at construction time.
 */
class CommentStatusFetcher(
    private val commentsRestClient: RestClient
) {

    suspend fun fetchCommentsStatus(uid: String): CommentsStatusResponseDTO {
        val params =
            mapOf(
                "shortname" to SessionStore.current().shortname,
                "uid" to uid,
                "noHtml" to "false"
            )
        val client = commentsRestClient
        val path = "/embed/comments"
        val method = HttpMethod.c
        val type = ContentType.a_2.a
        // Empty, so the header loop below adds nothing; entries with null values would be skipped.
        val headers = emptyMap<String, Any?>()
        // With a base path of /api, the result ends in /api/embed/comments.
        val fullURL =
            URLBuilder(client.baseUrl)
                .apply { appendPathSegments(path) }
                .buildString()
        // Runs before the request is built, ahead of addAuthHeader.
        client.checkTokenExpiration()
        val response =
            client.client.request {
                header(HttpHeaders.ContentType, type)
                client.addAuthHeader(this)
                for ((key, value) in headers) {
                    if (value != null) {
                        header(key, value)
                    }
                }
                client.addCustomHeaders(this)
                client.applyExtraConfig(this)
                url {
                    takeFrom(fullURL)
                    // Appended after takeFrom, because takeFrom copies the full URL's parameters
                    // and would replace any added earlier.
                    params.forEach { (key, value) -> parameters.append(key, value) }
                }
                this.method = method
            }
        try {
            val result = response.body<CommentsStatusResponseDTO>()
            // The parser returns an error instead of throwing it, so a non-null one is thrown here
            // and passes through the same catch.
            val validationError = client.responseParser.parse(result, response)
            if (validationError != null) throw validationError
            return result
        } catch (e: Throwable) {
            Logger.error("[RestClient] Error while processing response", e)
            // Decoding failures are wrapped and never lead to a token refresh.
            if (e is SerializationException) {
                throw NetworkException(
                    NetworkException.ErrorKind.SERIALIZATION,
                    e
                )
            }
            val handled = e as? ConnectionException
            val retryDecision = client.refreshStrategy
            // Either answer from the strategy allows the single retry.
            val shouldRetry =
                retryDecision.shouldRetry(e) ||
                    (handled != null && retryDecision.shouldRetry(handled))
            if (!shouldRetry) throw (handled ?: e)
            try {
                // Without a stored token the original failure ends the session below.
                val token = client.sessionManager.token() ?: throw (handled ?: e)
                val core =
                    CoreModule.instance
                        ?: throw IllegalStateException("CoreModule must be initialized before usage")
                // The refreshed token is saved through the strategy before the replay is built.
                val refreshToken = core.invokeRestClient(null, token) { client.client }
                client.refreshStrategy.saveRefreshedToken(client.sessionManager, refreshToken)
                // Replays the failed request with the refreshed session.
                val retryResponse =
                    client.client.request(
                        HttpRequestBuilder().apply {
                            // Copies the first request; the old Authorization header is removed so
                            // addAuthHeader adds the current value rather than a second one.
                            takeFrom(response.request)
                            headers.remove(HttpHeaders.Authorization)
                            client.addAuthHeader(this)
                        }
                    )
                // A null retry body ends with the original error; there is no further retry.
                return retryResponse.body<CommentsStatusResponseDTO?>() ?: throw (handled ?: e)
            } catch (refreshErr: Throwable) {
                Logger.error("Error while refreshing token", refreshErr)
                // The throws inside this try also land here, so any failed refresh or retry clears
                // the stored session and notifies the strategy.
                client.sessionManager.clear()
                client.refreshStrategy.onDisconnected()
                throw refreshErr
            }
        }
    }
}
