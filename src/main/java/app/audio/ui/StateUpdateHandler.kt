/*
 * Handles callback values for several owners. kind selects the case, and both target and value are
 * cast to the types that case expects. Kind 0 copies a loading flag into AudioViewModel state.
 * Kind 1 replaces HomeViewModel items with a result's data. Kind 2 refreshes consent and notifies
 * the application's listeners. Any other kind clears the profile and logs the Fenteno user out.
 */
package app.audio.ui

import analytics.TrackerManager
import app.home.HomeViewModel
import app.startup.MainApplication
import ui.base.ProfileViewModel
import com.midezo.kmm.logic.ResultWrapper
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.fenteno.ext.Fenteno
import kotlinx.coroutines.flow.update

class StateUpdateHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is not a Boolean makes this cast throw; copy changes only isLoading
                // and keeps the other state fields.
                val loading = value as Boolean
                (target as AudioViewModel).state.update { it.copy(isLoading = loading) }
            }
            1 -> {
                val result = value as ResultWrapper.DataResult<*>
                @Suppress("UNCHECKED_CAST")
                (target as HomeViewModel).items.update { result.data as List<Nothing> }
            }
            2 -> {
                val consentChange = value as ConsentChangedEvent
                println("Consent changed")
                Didomi.getInstance().getCurrentUserStatus()
                TrackerManager.instance.refreshConsent()
                // Listeners are called in list order, after the tracker has refreshed its consent,
                // and each receives the same event.
                for (listener in (target as MainApplication).consentListeners) {
                    listener.onConsentChanged(consentChange)
                }
            }
            else -> {
                val result = value as ResultWrapper.NoDataResult
                // Logged out: drop the profile and the Fenteno user
                (target as ProfileViewModel).profile.update { null }
                Fenteno.userLogout()
                Fenteno.readyToOpenDeeplink = false
            }
        }
    }
}
