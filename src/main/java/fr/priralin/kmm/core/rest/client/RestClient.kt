package fr.priralin.kmm.core.rest.client

import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.rest.exception.RefreshTokenStrategy

class RestClient(val refreshTokenStrategy: RefreshTokenStrategy) {
    /**
     * Delegates to the strategy and passes this client along with the refresh token.
     */
    internal val tokensRefresh: suspend (RestClient, String) -> AuthTokens = { client, refreshToken ->
        refreshTokenStrategy.refreshToken(client, refreshToken)
    }
}
