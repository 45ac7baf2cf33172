/*
 * Binds a slider whose steps are the onboarding seen-status constants in declaration order. It
 * starts at the current resolved status and labels each step from the same list. A separate button
 * gets its own listener; the wrapper's content is not read.
 */
package fr.torrolix.midezo.clone.ui.debug.items

import com.google.android.material.slider.Slider
import debuglisteners.OnboardingButtonListener
import debuglisteners.OnboardingSliderListener
import fr.torrolix.midezo.clone.databinding.DebugOnboardingItemBinding
import fr.torrolix.midezo.clone.ui.debug.items.DebugAdapter.DebugItem
import fr.torrolix.midezo.clone.ui.debug.items.DebugAdapter.DebugWrapper
import labelformat.SliderLabelFormatter
import onboarding.OnboardingTracker

class DebugOnboardingItem(val binding: DebugOnboardingItemBinding) : DebugItem(binding) {

    override fun bind(wrapper: DebugWrapper<*>) {
        val slider: Slider = binding.debugOnboardingItemSteps

        val onboardingEnumValues = OnboardingTracker.OnboardingSeenStatus.values().toList()
        // Slider values are indexes into the constant list. With four statuses, valueTo is 3, and
        // a current status at index 2 puts the thumb at 2.0.
        slider.valueTo = onboardingEnumValues.lastIndex.toFloat()
        slider.value = onboardingEnumValues.indexOf(OnboardingTracker.resolveStatus()).toFloat()
        slider.addOnChangeListener(OnboardingSliderListener(onboardingEnumValues, slider))
        slider.setLabelFormatter(SliderLabelFormatter(onboardingEnumValues))

        binding.debugOnboardingItemButton.setOnClickListener(OnboardingButtonListener())
    }
}
