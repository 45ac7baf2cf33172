/*
 * Connects the REST layer's token-refresh flow to the Authenticator. A failure triggers a refresh
 * only when it is a KnownRestException carrying an expired- or invalid-token code. The renewal
 * itself is delegated to the authenticator, and getOrThrow rethrows any failure. The new access
 * and refresh tokens are then written to the session manager.
 */
package com.midezo.kmm

import com.midezo.kmm.auth.Auth0Tokens
import com.midezo.kmm.auth.Authenticator
import com.midezo.kmm.exception.KnownRestException

import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RefreshTokenStrategy

class MideZoKitInitRefreshTokenStrategy(
    private val authenticator: Authenticator
) : RefreshTokenStrategy {

    /**
     * Any other exception type casts to null, and null is not in the list, so it yields false.
     */
    override fun needRefreshToken(throwable: Throwable): Boolean = listOf(
        KnownRestException.ErrorCode.TOKEN_EXPIRED,
        KnownRestException.ErrorCode.INVALID_TOKEN
    ).contains((throwable as? KnownRestException)?.errorCode)

    override fun onDisconnected() = authenticator.onDisconnected()

    override suspend fun refreshToken(restClient: RestClient?, refreshToken: String): Auth0Tokens =
        authenticator.renewToken(refreshToken).getOrThrow()

    override suspend fun saveTokens(sessionManager: SessionManager, authTokens: AuthTokens) {
        sessionManager.setAccessToken(authTokens.accessToken)
        sessionManager.setRefreshToken(authTokens.refreshToken)
    }

    // In ms
    override fun getAccessTokenMinTTL(): Long = 1 * 60 * 1000

    override fun getRestClientId(): String? = null

}
