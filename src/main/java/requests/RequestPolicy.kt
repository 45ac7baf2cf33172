package requests

import com.midezo.kmm.MideZoKitInitRefreshTokenStrategy
import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RefreshTokenStrategy
import kit.AuthSession

/**
 * How a REST client refreshes its tokens. Standard refreshes an expired or invalid access token
 * through the authenticator that AuthSession holds, and keeps the new tokens.
 */
sealed class RequestPolicy : RefreshTokenStrategy {
    object Standard : RequestPolicy() {
        private val strategy
            get() = MideZoKitInitRefreshTokenStrategy(
                AuthSession.authenticator ?: throw IllegalStateException("No authenticator in AuthSession")
            )

        override fun needRefreshToken(throwable: Throwable) = strategy.needRefreshToken(throwable)
        override fun getAccessTokenMinTTL() = strategy.getAccessTokenMinTTL()
        override suspend fun saveTokens(sessionManager: SessionManager, authTokens: AuthTokens) = strategy.saveTokens(sessionManager, authTokens)
        override fun getRestClientId() = strategy.getRestClientId()
        override suspend fun refreshToken(restClient: RestClient?, refreshToken: String) = strategy.refreshToken(restClient, refreshToken)
        override fun onDisconnected() = strategy.onDisconnected()
    }
}
