package debuglisteners

import android.view.View
import android.widget.CompoundButton
import com.google.android.material.slider.Slider
import fr.torrolix.midezo.clone.ui.debug.items.DebugButtonItem
import fr.torrolix.midezo.clone.ui.debug.items.DebugFeatureFlagPanelItem
import fr.torrolix.midezo.clone.ui.debug.logic.DebugButtonEntity
import fr.torrolix.midezo.clone.ui.debug.logic.DebugFeatureFlagEntity
import fr.torrolix.midezo.clone.ui.debug.logic.DebugIntentButtonEntity
import onboarding.OnboardingTracker

/** An action button of the debug screen: runs its entity's action. kind names the call site. */
class ActionButtonClickListener(private val button: DebugButtonEntity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = button.action()
}

/** An intent button of the debug screen: hands its entity to the item's click callback. */
class IntentButtonClickListener(private val kind: Int, private val item: DebugButtonItem, private val button: DebugIntentButtonEntity<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        item.onClick?.invoke(button)
    }
}

/** The onboarding item's button: the onboarding starts again at the next launch. */
class OnboardingButtonListener : View.OnClickListener {
    override fun onClick(view: View) = OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.FIRST_LAUNCH)
}

/** The onboarding item's slider: stores the status at the chosen step. */
class OnboardingSliderListener(
    private val statuses: List<OnboardingTracker.OnboardingSeenStatus>,
    private val slider: Slider,
) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) OnboardingTracker.saveStatus(statuses[value.toInt()])
    }
}

/** Builds a feature-flag panel's list adapter on the panel's click callback. kind names the call site. */
class FeatureFlagAdapterFactory(private val item: DebugFeatureFlagPanelItem, private val kind: Int) : () -> DebugFeatureFlagPanelItem.FeatureFlagAdapter {
    override fun invoke() = DebugFeatureFlagPanelItem.FeatureFlagAdapter(item.onFeatureClicked)
}

/** A feature flag's switch: hands the flag and its new state to the row's callback. */
class FeatureFlagSwitchListener(
    private val viewHolder: DebugFeatureFlagPanelItem.FeatureFlagViewHolder,
    private val feature: DebugFeatureFlagEntity,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) = viewHolder.onFeatureClicked(feature, checked)
}
