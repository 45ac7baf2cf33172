package fr.torrolix.midezo.clone.ui.onboarding

import androidx.lifecycle.ViewModel
import com.midezo.kmm.presentation.Preferences

/**
 * `ViewModel` for the Onboarding part.
 */
class OnboardingViewModel : ViewModel() {

    // ----------
    // METHODS
    // ----------

    fun setOnboardingPart1Finished() = Preferences.setOnboardingStatus(Preferences.OnboardingStatus.SECOND_LAUNCH)

    /**
     * Finishing part 3 marks the whole onboarding as seen. This class records no separate step for
     * part 2.
     */
    fun setOnboardingPart3Finished() = Preferences.setOnboardingStatus(Preferences.OnboardingStatus.ALL_SEEN)

}
