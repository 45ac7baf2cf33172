package app.network

import reader.ReaderUtils
import retry.BoxesUiUpdater

/** Retry settings: a single attempt when [failFast] is set, four otherwise */
internal fun RetryConfigurator(failFast: Boolean): BoxesUiUpdater.Config.() -> Unit = {
    this.policy = ReaderUtils()
    if (failFast) {
        // The policy set above applies in both branches; only the count differs.
        this.maxRetries = 1
    } else {
        this.maxRetries = 4
    }
}
