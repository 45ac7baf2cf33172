/*
 * Contract for a connection: connect with a session, send requests, react to disconnects, and
 * decide whether and when to retry.
 */
package app.connection

import session.ApiResult
import session.SessionManager

interface ConnectionHandler {
    fun onDisconnected()

    fun getRetryDelay(): Long

    suspend fun connect(sessionManager: SessionManager, apiResult: ApiResult): Any?

    suspend fun sendRequest(title: String): Any?

    fun shouldRetry(throwable: Throwable): Boolean
}
