package logging

import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient

/**
 * Reports a failed token refresh of restClient the way RestClient does: the error is logged, the
 * session cleared and the client's strategy told that the user is disconnected.
 */
fun SharedLogger.logError(message: String, throwable: Throwable, restClient: RestClient) {
    warn(message, throwable)
    restClient.sessionManager.clearSession()
    restClient.refreshTokenStrategy.onDisconnected()
}
