/*
 * Holds launch state: an onboarding status resolved once at construction, a read-only view of it,
 * and a version warning flag that starts false.
 */
package launch

import androidx.lifecycle.ViewModel
import onboarding.OnboardingTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LaunchViewModel : ViewModel() {

    val stateProvider = OnboardingTracker
    val launchStateFlow = MutableStateFlow<OnboardingTracker.OnboardingSeenStatus?>(stateProvider.resolveStatus())
    val launchState = launchStateFlow.asStateFlow()
    val showVersionWarningFlow = MutableStateFlow(false)
}
