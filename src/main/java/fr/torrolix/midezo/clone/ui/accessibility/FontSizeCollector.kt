/*
 * Mirrors each emitted font scale onto the slider as a clamped percentage, then rebinds the bottom
 * inset padding and the apply button for that value. Each emission replaces the previous
 * listeners, so the apply button saves the most recently emitted scale together with the current
 * theme mode.
 */
package fr.torrolix.midezo.clone.ui.accessibility

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import kotlinx.coroutines.flow.FlowCollector
import app.ui3.InsetSide
import onboarding.OnboardingTracker

class FontSizeCollector(
    private val activity: AccessibilityActivity
) : FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        // A scale of 1.2 becomes 120, while 0.5 becomes 50 and is raised to the slider minimum of
        // 75.
        var newValueInPercent = value * 100f

        val min = activity.binding.fontSizeSlider.valueFrom
        val max = activity.binding.fontSizeSlider.valueTo

        // On force la valeur à rester entre les bornes du slider
        newValueInPercent = newValueInPercent.coerceIn(min, max)

        // 4. Mise à jour de la valeur
        activity.binding.fontSizeSlider.value = newValueInPercent

        // Application des insets
        val sides = arrayOf(InsetSide.BOTTOM)
        // Only the bottom system-bar inset becomes padding, and the insets are returned so other
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(activity.binding.bottomInsetView) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (InsetSide.BOTTOM in sides) {
                view.updatePadding(bottom = systemBars.bottom)
            }
            windowInsets
        }

        // Persists the emitted scale, not the clamped slider value, with the theme mode currently
        // held by the app view model.
        activity.binding.applyButton.setOnClickListener {
            activity.viewModel.fontSizeState.value = value
            OnboardingTracker.saveAccessibility(activity.appViewModel.themeMode.value, value)
        }
    }
}
