/*
 * Exposes a captured client's refresh token strategy as a suspend callback that yields new tokens
 * or null.
 */
package com.midezo.kmm.data.profile

import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.rest.client.RestClient

/**
 * Token refresh callback of the newsletter preferences GET request.
 */
class NewsletterPreferencesTokenRefresher(private val restClient: RestClient) : suspend (RestClient, String) -> AuthTokens? {
    override suspend fun invoke(client: RestClient, token: String): AuthTokens? {
        // The strategy comes from the captured client, but the invoking client is handed to it.
        return restClient.refreshTokenStrategy.refreshToken(client, token)
    }
}
