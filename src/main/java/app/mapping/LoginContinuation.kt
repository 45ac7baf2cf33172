/*
 * Logs in, saves the tokens, then runs authenticateToLogora before emitting them; any thrown
 * exception ends the flow unemitted.
 */
package app.mapping

import auth.AuthTokens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Logs in user with email and password.
 */
internal fun UserManager.loginFlow(email: String, password: String): Flow<AuthTokens> = flow {
    val authTokens = authenticator
        .login(email, password)
        .getAuthTokensOrThrow()
        .also { saveTokens(it) }

    authenticateToLogora()

    emit(authTokens)
}
