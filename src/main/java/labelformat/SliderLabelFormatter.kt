package labelformat

import com.google.android.material.slider.LabelFormatter
import onboarding.OnboardingTracker

/** Labels the onboarding slider's steps with their status names. */
class SliderLabelFormatter(private val statuses: List<OnboardingTracker.OnboardingSeenStatus>) : LabelFormatter {
    override fun getFormattedValue(value: Float): String = statuses[value.toInt()].name
}
