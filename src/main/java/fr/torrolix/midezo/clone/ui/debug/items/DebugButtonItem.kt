/*
 * Binds one button layout for both intent and action entries. Intent buttons get a fixed secondary
 * background tint and an intent listener. Action buttons take their tint from the entity and get
 * an action listener.
 */
package fr.torrolix.midezo.clone.ui.debug.items

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import debuglisteners.ActionButtonClickListener
import debuglisteners.IntentButtonClickListener
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.DebugButtonItemBinding
import fr.torrolix.midezo.clone.ui.debug.items.DebugAdapter.DebugItem
import fr.torrolix.midezo.clone.ui.debug.items.DebugAdapter.DebugWrapper
import fr.torrolix.midezo.clone.ui.debug.logic.DebugIntentButtonEntity

class DebugButtonItem(
    val binding: DebugButtonItemBinding,
    val onClick: ((DebugIntentButtonEntity<*>) -> Unit)? = null,
) : DebugItem(binding) {

    /**
     * Text, tint, listener and icon are all reset on each bind, so a recycled holder keeps none of
     * the previous entry's look or listener. Any other wrapper kind leaves the view untouched.
     */
    override fun bind(wrapper: DebugWrapper<*>) {
        when (wrapper) {
            is DebugWrapper.IntentButton<*> -> wrapper.data.let { data ->
                binding.debugButton.setText(data.title)
                binding.debugButton.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.secondaryBackground,
                    ),
                )
                // The listener receives this holder along with the entity.
                binding.debugButton.setOnClickListener(IntentButtonClickListener(0, this, data))
                binding.debugButton.setIconResource(data.icon)
            }
            is DebugWrapper.ActionButton -> wrapper.data.let { data ->
                binding.debugButton.setText(data.title)
                // The entity's backgroundColor is used as a color resource id, resolved against
                // the view's context.
                binding.debugButton.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(binding.root.context, data.backgroundColor),
                )
                binding.debugButton.setOnClickListener(ActionButtonClickListener(data, 0))
                binding.debugButton.setIconResource(data.icon)
            }
            else -> {}
        }
    }
}
