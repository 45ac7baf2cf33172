/*
 * Waits the client's delay, then switches the client back to ORIGIN state.
 */
package app.network3

import kotlinx.coroutines.delay

internal class ActivateFallbackCoroutine(private val client: ApiClient) {

    suspend fun activate() {
        delay(client.delayMillis)
        client.state=ClientState.ORIGIN
    }

}
