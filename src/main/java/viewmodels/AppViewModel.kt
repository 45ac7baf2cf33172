package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import onboarding.OnboardingTracker

/**
 * App-wide UI state shared by the screens through AppViewModelFactory: the theme being shown.
 */
abstract class AppViewModel(application: Application) : AndroidViewModel(application) {
    abstract val themeModeState: MutableStateFlow<OnboardingTracker.ThemeMode>
    abstract val themeMode: StateFlow<OnboardingTracker.ThemeMode>
}

/**
 * Starts from the stored theme.
 */
class AppViewModelImpl(application: Application) : AppViewModel(application) {
    override val themeModeState = MutableStateFlow(OnboardingTracker.themeMode())
    override val themeMode: StateFlow<OnboardingTracker.ThemeMode> get() = themeModeState
}
