/*
 * Like the email login but through loginSocial with the given method; tokens are saved before
 * authenticateToLogora runs and emitted once both finish.
 */
package app.mapping

import auth.AuthRepository
import auth.AuthTokens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Logs in user with social auth
 */
internal fun UserManager.loginSocialFlow(
    loginMethod: AuthRepository.LoginMethod,
): Flow<AuthTokens> = flow {
    val authTokens = authenticator
        .loginSocial(scope = "", method = loginMethod)
        .getAuthTokensOrThrow()
        .also { saveTokens(it) }

    authenticateToLogora()

    emit(authTokens)
}
