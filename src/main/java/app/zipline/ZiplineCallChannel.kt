package app.zipline

import app.cash.zipline.internal.bridge.CallChannel
import scope.isOpen

class ZiplineCallChannel(val zipline: BillingCallbacks) : CallChannel {

    /** Created on first use. */
    private val channel by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Built without synchronization (NONE), so the first use must not race across threads.
        zipline.createClientApi()
    }

    override fun call(callJson: String): String {
        // Refuse calls once the scope is no longer open.
        check(zipline.scope.isOpen) { "Zipline closed" }
        return channel.call(callJson)
    }

    /**
     * Skips the open check, so disconnect still reaches the channel after the scope closes.
     */
    override fun disconnect(instanceName: String): Boolean = channel.disconnect(instanceName)
}
