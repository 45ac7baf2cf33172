package app.startup

import consent.listeners.NoOpConsentChangedCallback

/**
 * Lazy initializer for the consent SDK list, which holds a single no-op callback.
 */
internal class SdkListFactory(private val application: MainApplication) : () -> List<NoOpConsentChangedCallback> {
    override fun invoke(): List<NoOpConsentChangedCallback> {
        return listOf(NoOpConsentChangedCallback())
    }
}
