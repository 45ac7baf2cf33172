/*
 * Strategy for clients without token refresh. It never asks for a refresh, uses a zero minimum
 * TTL, has no client id and does nothing on disconnect, while refreshToken throws if it is ever
 * called.
 */
package fr.priralin.kmm.core.rest.client

import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.rest.exception.RefreshTokenStrategy

class NoRefreshTokenStrategy : RefreshTokenStrategy {
    override fun getAccessTokenMinTTL() = 0L

    override fun getRestClientId(): String? = null

    override suspend fun refreshToken(restClient: RestClient?, refreshToken: String): AuthTokens {
        throw UnsupportedOperationException("No refresh token strategy defined")
    }

    override fun onDisconnected() {
        // no-op
    }

    /**
     * Still stores both tokens through the session manager.
     */
    override suspend fun saveTokens(sessionManager: SessionManager, authTokens: AuthTokens) {
        sessionManager.setAccessToken(authTokens.accessToken)
        sessionManager.setRefreshToken(authTokens.refreshToken)
    }

    override fun needRefreshToken(throwable: Throwable): Boolean = false
}
