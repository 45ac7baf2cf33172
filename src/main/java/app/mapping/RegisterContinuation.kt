/*
 * Registers with email and password, saves the tokens, runs authenticateToLogora, then emits the
 * tokens; any thrown exception stops the flow first.
 */
package app.mapping

import auth.AuthTokens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Registers a new user with email and password.
 */
internal fun UserManager.registerFlow(email: String, password: String): Flow<AuthTokens> =
    flow {
        val authTokens = authenticator
            .register(email, password)
            .getAuthTokensOrThrow()
            .also { saveTokens(it) }

        authenticateToLogora()

        emit(authTokens)
    }
