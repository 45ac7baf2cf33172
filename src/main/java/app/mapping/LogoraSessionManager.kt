package app.mapping

import app.comments.CommentAuthDataSource
import app.di.AppDependencies
import auth.AuthRepository
import auth.AuthTokens
import app.logging.AppLogger
import session.SessionManager

/**
 * Handles the authentication against the Logora platform and keeps the returned Logora user
 * token in storage. Session tokens are stored and cleared through [SessionManager].
 */
class LogoraSessionManager(
    private val sessionManager: SessionManager,
    private val authenticator: AuthRepository,
    private val commentAuthDataSource: CommentAuthDataSource,
) {

    /**
     * Requests a Logora user token and stores it.
     *
     * Any failure is logged and swallowed.
     */
    suspend fun authenticate(
    ) {
        // The key literal must match the one cleared in logout. If logInLogora throws, putString
        // is never reached and any previously stored token stays.
        try { AppDependencies.storage.putString(
                "LPK_SESSION_LogoraSessionManager.KEY_LOGORA_USER_TOKEN",
                (// request a Logora user token
                    commentAuthDataSource.logInLogora()
                ).token
            )
        } catch (e: Throwable) {
            // Failures are only logged at debug level and never reach the caller.
            AppLogger.debug(
                message = "Fail to authenticate to Logora",
                throwable = e,
            )
        }
    }

    /**
     * Clears all stored authentication data related to the current session.
     */
    suspend fun logout() {
        // Logout clears the user id, both session tokens and the Logora token. Only the Logora key
        // is shared with authenticate.
        sessionManager.userStore.putValue(
            key = "KEY_USER_ID",
            value = null,
        )
        sessionManager.setAccessToken(accessToken = null)
        sessionManager.setRefreshToken(refreshToken = null)
        AppDependencies.storage.putString(
            "LPK_SESSION_LogoraSessionManager.KEY_LOGORA_USER_TOKEN",
            null,
        )
    }

    /**
     * Persists the access and refresh tokens through [SessionManager].
     */
    suspend fun storeSessionValue(tokens: AuthTokens) {
        // Only the two session tokens are written. The user id and the Logora token are left as
        // they are.
        sessionManager.setAccessToken( accessToken = tokens.accessToken)
        sessionManager.setRefreshToken( refreshToken = tokens.refreshToken)
    }
}
