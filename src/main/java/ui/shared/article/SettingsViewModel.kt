/*
 * Exposes settings and theme as read-only StateFlows, each filled once from OnboardingTracker when
 * the view model is created; nothing in this class changes them afterward.
 */
package ui.shared.article

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import onboarding.OnboardingTracker

internal class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val settingsState = MutableStateFlow(OnboardingTracker.currentSettings())
    val settings = settingsState.asStateFlow()

    private val themeState = MutableStateFlow(OnboardingTracker.currentTheme())
    val theme = themeState.asStateFlow()
}
