/*
 * Supplies a Ktor HttpTimeout configuration block that sets the connect, socket and request
 * timeouts each to 30 seconds, plus two callbacks that log failures to load the default plan and
 * to get topic preferences.
 */
package app.network

import io.ktor.client.plugins.HttpTimeout
import app.logging.AppLogger

/** HTTP timeouts (ms) */
internal fun ClientConfigurator(): HttpTimeout.HttpTimeoutCapabilityConfiguration.() -> Unit = {
    val timeoutMs = 30_000L

    // Connect, socket & request timeouts are configured
    // in milliseconds
    connectTimeoutMillis = timeoutMs
    socketTimeoutMillis = timeoutMs
    requestTimeoutMillis = timeoutMs
}

internal val logDefaultPlanLoadFailure: (Throwable) -> Unit = {
    AppLogger.error("[FentenoEventListener]: failed to load default plan, cause:", it)
}

internal val logTopicPreferencesFailure: (Throwable?) -> Unit = {
    AppLogger.debug("Failed to get topic preferences", it)
}
