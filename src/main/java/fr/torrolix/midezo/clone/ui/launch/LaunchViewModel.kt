/*
 * Holds launch-screen state: the onboarding status read from Preferences and a flag recording
 * whether the interstitial was shown. Both are exposed as read-only StateFlows, and the
 * interstitial flag starts false and only ever becomes true.
 */
package fr.torrolix.midezo.clone.ui.launch

import androidx.lifecycle.ViewModel
import com.midezo.kmm.presentation.Preferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LaunchViewModel : ViewModel() {

    private val preferences = Preferences

    private val onboardingStatusState = MutableStateFlow(preferences.onboardingStatus)
    val onboardingState: StateFlow<Preferences.OnboardingStatus> = onboardingStatusState.asStateFlow()

    private val interstitialShownState = MutableStateFlow(false)
    val hasShownInterstitial: StateFlow<Boolean> = interstitialShownState.asStateFlow()

    fun loadOnboardingState() {
        onboardingStatusState.value = preferences.onboardingStatus
    }

    /**
     * This writes straight to Preferences without touching onboardingStatusState, so observers see
     * the new status only after loadOnboardingState re-reads it.
     */
    fun setOnboardingSecondLaunchDone() {
        preferences.onboardingStatus = Preferences.OnboardingStatus.SECOND_LAUNCH
    }

    fun didShowInterstitial() {
        interstitialShownState.value = true
    }
}
