package fr.priralin.kmm.core.rest.exception

import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.rest.client.RestClient

/**
 * Used by RestClient to decide when an expired access token is refreshed and how new tokens are
 * stored.
 */
interface RefreshTokenStrategy {

    /**
     * When returns `true` the [RestClient] will try to refresh the token.
     */
    fun needRefreshToken(throwable: Throwable): Boolean

    /**
     * When the access token is expired but its remaining time to live is bigger than this time,
     * this strategy should not be applied.
     */
    fun getAccessTokenMinTTL(): Long

    suspend fun saveTokens(sessionManager: SessionManager, authTokens: AuthTokens)

    fun getRestClientId(): String?

    suspend fun refreshToken(
        restClient: RestClient?,
        refreshToken: String
    ): AuthTokens?

    fun onDisconnected()
}
