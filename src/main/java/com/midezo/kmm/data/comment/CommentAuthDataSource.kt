/*
 * Fetches a Logora token from the auth service's "/auth0/logora" endpoint through the injected
 * RestClient and recovers once from failures that call for a token refresh. The first response is
 * decoded, then passed to the client's known-exception builder. Serialization failures become an
 * UnknownRestException. Other errors go to the refresh-token strategy, which decides between
 * rethrowing and refreshing the session tokens and then repeating the same GET.
 */
package com.midezo.kmm.data.comment

import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.SerializationException
import logging.logError
import errors.buildRestException
import kotlin.coroutines.cancellation.CancellationException

class CommentAuthDataSource(@JvmField val userAuthRestClient: RestClient) {

    suspend fun logInLogora(): LogoraTokenResponse {
        val headers = emptyMap<String, String>()
        val parameters = emptyMap<String, String>()
        val url = URLBuilder(userAuthRestClient.rootUrl)
            .appendPathSegments("/auth0/logora")
            .buildString()
        val response = userAuthRestClient.getFromUrl(url, headers, parameters)
        try {
            // A null body makes this non-null cast throw, so it is handled by the catch below like
            // any other failure.
            val body = response.call.bodyNullable(typeInfo<LogoraTokenResponse>()) as LogoraTokenResponse
            val knownException = userAuthRestClient.knownRestExceptionBuilder.fromResponse(body, response)
            if (knownException != null) {
                throw knownException
            }
            return body
        } catch (error: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", error)
            // Decoding failures skip the refresh check entirely and are never retried.
            if (error is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, error)
            }
            val restException = (error as? RestException)
                ?: buildRestException(response, userAuthRestClient.knownRestExceptionBuilder)
            // Rethrows without refreshing only when neither the raw error nor the derived
            // RestException calls for a refresh, preferring the RestException when one exists.
            if (!userAuthRestClient.refreshTokenStrategy.needRefreshToken(error)
                && (restException == null || !userAuthRestClient.refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: error
            }
            // Refresh the session tokens, then replay the original request once
            try {
                // With no stored refresh token, the original failure is thrown here and then
                // logged by the inner catch.
                val refreshToken = userAuthRestClient.sessionManager.getRefreshToken()
                    ?: throw restException ?: error
                val tokens = CoreModule.getInstance().refreshToken(
                    userAuthRestClient.refreshTokenStrategy.getRestClientId(),
                    refreshToken,
                    userAuthRestClient.tokensRefresh
                )
                userAuthRestClient.refreshTokenStrategy.saveTokens(userAuthRestClient.sessionManager, tokens)
                val retryResponse = userAuthRestClient.getFromUrl(url, headers, parameters)
                // The retry runs only once: a null body rethrows the first failure, and retry
                // errors get no further refresh.
                val retryBody = retryResponse.call.bodyNullable(typeInfo<LogoraTokenResponse?>()) as LogoraTokenResponse?
                if (retryBody != null) {
                    return retryBody
                }
                throw restException ?: error
            } catch (refreshError: Throwable) {
                // Cancellation passes through unlogged so coroutine cancellation keeps
                // propagating.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, userAuthRestClient)
                throw refreshError
            }
        }
    }

}
