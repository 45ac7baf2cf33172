package com.midezo.kmm.data.profile

import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.rest.client.RestClient

/**
 * Rafraîchit les jetons via la stratégie de rafraîchissement de [client].
 */
class AskForDeleteTokenRefresh(
    private val client: RestClient,
) : suspend (RestClient, String) -> AuthTokens? {
    override suspend fun invoke(restClient: RestClient, refreshToken: String): AuthTokens? {
        // The strategy comes from the stored client, but it receives the restClient argument
        // instead.
        return client.refreshTokenStrategy.refreshToken(restClient, refreshToken)
    }
}
