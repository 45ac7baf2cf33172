package app.network

import io.ktor.client.plugins.HttpTimeout
import app.logging.Logger2

/** HTTP timeouts (ms) */
internal fun ClientConfigurator(): HttpTimeout.HttpTimeoutCapabilityConfiguration.() -> Unit = {
    val timeoutMs = 30_000L

    // Connect, socket & request timeouts are configured
    // in milliseconds
    connectTimeoutMillis = timeoutMs
    socketTimeoutMillis = timeoutMs
    requestTimeoutMillis = timeoutMs
}

/**
 * Logged at error level together with the failure.
 */
internal val logDefaultPlanLoadFailure: (Throwable) -> Unit = {
    Logger2.error("[FentenoEventListener]: failed to load default plan, cause:", it)
}

/**
 * Accepts a null throwable and logs only at debug level.
 */
internal val logTopicPreferencesFailure: (Throwable?) -> Unit = {
    Logger2.debug("Failed to get topic preferences", it)
}
