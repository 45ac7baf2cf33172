package com.midezo.kmm.logic.user

import com.midezo.kmm.auth.Auth0Tokens
import com.midezo.kmm.auth.Authenticator
import com.midezo.kmm.data.comment.CommentAuthDataSource
import com.midezo.kmm.exception.KnownRestException
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.comment.LogoraSessionManager
import com.midezo.kmm.utils.SessionManagerUtils
import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Central authentication manager: owns the session lifecycle (login, logout,
 * registration, token renewal, password reset) and keeps the Logora session in sync
 * with the Auth0 session.
 *
 * @property sessionManager persists and exposes the Auth0 access/refresh tokens and
 *   the current user id.
 * @property authenticator performs the underlying Auth0 authentication calls.
 * @property commentAuthDataSource logs the user into Logora (the comment backend) after
 *   a successful Auth0 login.
 */
class UserManager(
    val sessionManager: SessionManager,
    private val authenticator: Authenticator,
    private val commentAuthDataSource: CommentAuthDataSource
) {

    /**
     * Wipes every user-related piece of state: Auth0 user id, access/refresh tokens and
     * the Logora token.
     */
    private suspend fun clearUserSessionData() {
        sessionManager.setUserId(null)
        sessionManager.setAccessToken(null)
        sessionManager.setRefreshToken(null)
        // The Logora token is cleared with the Auth0 data so no comment session outlives the user
        // session.
        LogoraSessionManager.token = null
    }

    /**
     * Logs the current user into Logora and stores the returned token.
     *
     * Failures are logged but not thrown.
     */
    suspend fun authenticateToLogora() {
        try {
            // Failures here are only logged, so a Logora error never fails an Auth0 login,
            // registration or renewal; the flow still emits the tokens.
            val logoraAuthResponse = commentAuthDataSource.logInLogora()
            LogoraSessionManager.token = logoraAuthResponse.token
        } catch (e: Throwable) {
            SharedLogger.warn("Fail to authenticate to Logora", e)
        }
    }

    /**
     * Logs in with an email/password pair and, on success, also re-authenticates the
     * Logora session.
     *
     * @return the fresh [AuthTokens], re-emitted as the flow value.
     */
    fun login(
        email: String,
        password: String
    ): Flow<AuthTokens> = flow {
        // The flow is cold: nothing runs until it is collected. getOrThrow throws on failure
        // before saveTokens, so the stored tokens stay unchanged.
        val authTokens = authenticator.login(email, password).getOrThrow()
        saveTokens(authTokens)
        // Runs after saveTokens, so the Logora login happens once the new Auth0 tokens are stored.
        authenticateToLogora()
        emit(authTokens)
    }

    /**
     * Logs in with a social provider token (see [Authenticator.Social]) and, on
     * success, also re-authenticates the Logora session.
     *
     * @return the fresh [AuthTokens].
     */
    fun loginSocial(token: String, social: Authenticator.Social): Flow<AuthTokens> = flow {
        val authTokens = authenticator.loginSocial(token, social).getOrThrow()
        saveTokens(authTokens)
        authenticateToLogora()
        emit(authTokens)
    }

    /**
     * Logs out the current user from Auth0, then clears the local session data.
     *
     * @throws KnownRestException([KnownRestException.ErrorCode.INVALID_REFRESH_TOKEN]) if
     *   there is no refresh token; the error returned by [Authenticator.logout] otherwise,
     *   in which case the local session data is kept.
     */
    fun logout(): Flow<ResultWrapper.NoDataResult> = flow {
        SharedLogger.debug("[UserManager] logout: clearing user session data")
        // The missing-token check runs before any network call, so logout without a refresh token
        // clears nothing.
        val refreshToken = sessionManager.getRefreshToken() ?: throw KnownRestException(
            KnownRestException.ErrorCode.INVALID_REFRESH_TOKEN, null
        )
        // A non-null result from logout is an error, thrown before the session is cleared, so a
        // failed server logout leaves the local tokens in place.
        authenticator.logout(refreshToken)?.let {
            throw it
        }
        clearUserSessionData()
        emit(ResultWrapper.NoDataResult.create())
    }

    /**
     * Registers a new user with an email/password pair and logs it in.
     *
     * @return the fresh [AuthTokens] of the newly logged user.
     */
    fun register(email: String, password: String): Flow<AuthTokens> = flow {
        val authTokens = authenticator.register(email, password).getOrThrow()
        saveTokens(authTokens)
        authenticateToLogora()
        emit(authTokens)
    }

    /**
     * Exchanges the stored refresh token for fresh tokens.
     *
     * @return the renewed [AuthTokens]. Fails fast if there is no stored refresh token.
     */
    fun renewTokens(): Flow<AuthTokens> = flow {
        // A missing refresh token is reported as UNKNOWN_USER here, while logout reports
        // INVALID_REFRESH_TOKEN for the same state.
        val refreshToken = sessionManager.getRefreshToken()
            ?: throw KnownRestException(KnownRestException.ErrorCode.UNKNOWN_USER, null)
        val authTokens = authenticator.renewToken(refreshToken).getOrThrow()
        saveTokens(authTokens)
        authenticateToLogora()
        emit(authTokens)
    }

    /**
     * Requests a password reset for the given e-mail.
     *
     * @throws Throwable the error returned by [Authenticator.resetPassword] when the
     *   reset request fails.
     */
    fun resetPassword(email: String): Flow<ResultWrapper.NoDataResult> = flow {
        // null means success; any returned Throwable is rethrown to the collector.
        authenticator.resetPassword(email)?.let {
            throw it
        }
        emit(ResultWrapper.NoDataResult.create())
    }

    /**
     * Persists the access and refresh tokens of a freshly authenticated session.
     */
    suspend fun saveTokens(authTokens: Auth0Tokens) {
        sessionManager.setAccessToken(authTokens.accessToken)
        sessionManager.setRefreshToken(authTokens.refreshToken)
    }

    /**
     * Last e-mail stored when the session expired.
     */
    val lastSessionMail: String?
        get() = SessionManagerUtils.lastSessionMail

    /**
     * Handles an "expired session" signal: stores the e-mail, then clears all user
     * session data.
     */
    suspend fun setSessionExpired(email: String?) {
        // The e-mail is saved before the session is wiped so lastSessionMail can still return it;
        // a null e-mail is stored as given.
        SessionManagerUtils.lastSessionMail = email
        clearUserSessionData()
    }
}
