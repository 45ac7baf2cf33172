package com.midezo.kmm.data.profile

import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.rest.client.RestClient

/**
 * Token refresh callback of the profile edit PUT request: delegates to the
 * refresh token strategy of the captured [restClient].
 */
class EditProfileTokenRefresher(private val restClient: RestClient) : suspend (RestClient, String) -> AuthTokens? {
    override suspend fun invoke(client: RestClient, token: String): AuthTokens? {
        // The strategy comes from the captured client, but the refresh itself is given the
        // passed-in client.
        return restClient.refreshTokenStrategy.refreshToken(client, token)
    }
}
