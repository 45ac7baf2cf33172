/*
 * Requests a token response from the "/auth0/logora" path under the client's base URL, decodes it,
 * and lets the client's response parser decide whether it is an error. Decoding errors become a
 * NetworkException and are not retried. Other errors are rethrown unless the refresh strategy
 * accepts a retry. On retry, the stored refresh token is exchanged through CoreModule with
 * RestTokensLambda, the strategy is connected with the new tokens, and the request is replayed
 * once.
 */
package app.comments

import app.connection.ConnectionException
import app.connection.NetworkException
import app.connection.RefreshStrategy
import app.logging.AppLogger
import app.rest.RestClient
import app.session.ApiResult
import com.midezo.kmm.data.comment.LogoraTokenResponse
import fr.priralin.kmm.core.CoreModule
import http.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.SerializationException

class CommentAuthDataSource(private val userAuthRestClient: RestClient) {

    suspend fun logInLogora(): LogoraTokenResponse {
        val restClient = userAuthRestClient
        val url = URLBuilder(restClient.baseUrl).apply {
            appendPathSegments("/auth0/logora")
        }.buildString()
        val message = restClient.sendRequestForResponse(
          requestUrl = url,
          queryParams = emptyMap(),
          headers = emptyMap()
        )

      val httpResponse = message
      try {
        // A null body fails this non-null cast, and the catch below handles it like any other
        // error.
        val obj = httpResponse.call.bodyNullable(
          typeInfo<LogoraTokenResponse>()
        ) as LogoraTokenResponse
        // A non-null exception from the parser is thrown so it takes the same retry path as a
        // failed call.
        val exception = restClient.responseParser.parse(
          obj,
          httpResponse
        )
        if (exception != null) {
          throw exception
        }
        return obj
      } catch (e: Throwable) {
        val refreshStrategy: RefreshStrategy = restClient.refreshStrategy
        AppLogger.d(
          "[RestClient] Error while processing response",
          e
        )
        if (e is SerializationException) {
          throw NetworkException(
            NetworkException.ErrorKind.SERIALIZATION,
            e
          )
        }
        val connectionException: ConnectionException? = e as? ConnectionException
        val shouldRetry =
          refreshStrategy.shouldRetry(e)
        // Rethrows the original error when neither check lets the strategy retry.
        if (!shouldRetry && (connectionException == null || !refreshStrategy.shouldRetry(connectionException))) {
          throw (connectionException ?: e)
        }
        try {
          // A missing refresh token is thrown inside the inner try, so it also clears the session.
          val refreshToken = restClient.sessionManager.getRefreshToken() ?: throw (connectionException ?: e)
          val coreModule = CoreModule.initialized
            ?: throw IllegalStateException("CoreModule must be initialized before usage")

          val token: ApiResult = coreModule.invokeRestClient(
            null,
            refreshToken,
            RestTokensLambda(restClient))

          refreshStrategy.connect(restClient.sessionManager, token)
          // Replay the original request with the refreshed tokens
          val retryBuilder = HttpRequestBuilder()
          retryBuilder.takeFrom(httpResponse.request)
          // The replay goes straight through the raw http client, so a second failure is not
          // refreshed again.
          val retryResponse = HttpStatement(retryBuilder, restClient.httpClient).execute()
          // The type is nullable here, so a null body reaches the throw below instead of failing a
          // cast.
          val obj2 = retryResponse.call.bodyNullable(
            typeInfo<LogoraTokenResponse?>()
          ) as LogoraTokenResponse?
          if (obj2 != null) {
            return obj2
          }
          throw (connectionException ?: e)
        } catch (e2: Throwable) {
          AppLogger.d(
            "Error while refreshing token",
            e2
          )
          // Any refresh or replay failure clears the session and notifies the strategy, then
          // throws e2 instead of the first error.
          restClient.sessionManager.clear()
          refreshStrategy.onDisconnected()
          throw e2
        }
      }
    }
}
