package auth.session

import android.widget.Toast
import app.auth.AuthenticatorImpl
import app.connection.ConnectionHandler
import app.errors.AppException
import app.session.ApiResult
import app.session.SessionManager
import app.ui3.DeepLinks
import auth.AuthResponse
import auth.AuthTokens
import com.auth0.android.result.Credentials

/**
 * A concrete implementation of [ConnectionHandler] that renews and stores Auth0 tokens.
 *
 * Token renewal is delegated to the underlying [AuthenticatorImpl]; its outcome is unwrapped with [AuthResponse.getAuthTokensOrThrow].
 */
class TokenRefreshStrategy(
    private val auth: AuthenticatorImpl
) : ConnectionHandler {

    /**
     * Determines whether an error is an expired or invalid token error.
     *
     * @param throwable The error to evaluate
     * @return `true` if the error is an [AppException] of type TOKEN_EXPIRED or INVALID_TOKEN, `false` otherwise
     */
    override fun shouldRetry(throwable: Throwable): Boolean {
        val tokenErrors = setOf(
            AppException.AuthErrorType.TOKEN_EXPIRED,
            AppException.AuthErrorType.INVALID_TOKEN
        )
        // A throwable that is not an AppException yields a null type. Null is not in the set, so
        // it is not retried.
        return (throwable as? AppException)?.errorType in tokenErrors
    }

    /**
     * Renews the tokens with the given refresh token.
     *
     * The renewal request is sent with the "openid profile email offline_access" scope.
     *
     * @param refreshToken The refresh token used for the renewal.
     * @return The Auth tokens received from the response.
     */
    override suspend fun refreshToken(refreshToken: String): AuthTokens {
        // Any failure during renewal is converted by mapError into an error response.
        // getAuthTokensOrThrow then rethrows it as that error.
        val builder = runCatching {
            val builder = auth.getAuthClient().d(refreshToken)
            val scopes = "openid profile email offline_access"
            // In OpenID Connect, offline_access asks the server to issue a refresh token along
            // with the new access token.
            builder.c("scope", scopes)
            val credentials: Credentials = builder.execute()
            AuthResponse(AuthenticatorImpl.toTokens(credentials), null)
        }.getOrElse { AuthResponse(null, AuthenticatorImpl.mapError(it)) }
        return builder.getAuthTokensOrThrow()
    }

    /**
     * Returns the delay in milliseconds to wait before retrying a request.
     *
     * @return The delay in milliseconds to wait before retrying a request.
     */
    override fun getRetryDelay(): Long {
       // The delay is a fixed 60 seconds (60000 ms) for every retry, with no backoff.
       return 60000L
    }

    /**
     * Stores both tokens of the given result in the session manager.
     *
     * @param sessionManager The session manager that stores the tokens.
     * @param apiResult The result holding the tokens.
     */
    override suspend fun saveTokens(sessionManager: SessionManager, apiResult: ApiResult) {
        // The access token is saved before the refresh token. Each token is read from apiResult
        // and stored as is.
        val accessToken = apiResult.getAccessToken()
        sessionManager.saveAccessToken(accessToken)
        val refreshToken = apiResult.getRefreshToken()
        sessionManager.saveRefreshToken(refreshToken)
    }

    /**
     * Called when the connection is terminated.
     *
     * Shows a toast message and opens the authentication screen.
     */
    override fun onDisconnected() {
        // The application context is used because no activity is available to this handler.
        val application = auth.application
        Toast.makeText(application, 2132083120, Toast.LENGTH_LONG).show()
        val deepLinks = DeepLinks
        deepLinks.openAuthentication(application, true, true)
    }
}
