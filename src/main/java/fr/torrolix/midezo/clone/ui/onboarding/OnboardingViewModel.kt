/*
 * Records how far the user has got through onboarding by saving a seen status through
 * OnboardingTracker.
 */
package fr.torrolix.midezo.clone.ui.onboarding

import androidx.lifecycle.ViewModel
import onboarding.OnboardingTracker

/**
 * `ViewModel` for the Onboarding part.
 */
class OnboardingViewModel : ViewModel() {

    // ----------
    // METHODS
    // ----------

    fun setOnboardingPart1Finished() = OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.SECOND_LAUNCH)

    /**
     * Finishing part 1 saves SECOND_LAUNCH and finishing part 3 saves PART4; no other part saves a
     * status here.
     */
    fun setOnboardingPart3Finished() = OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.PART4)

}
