/*
 * Shows a disclaimer whose expandable part starts open only if firstSeen was true when the holder
 * was built, and toggles on each tap of the row.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import androidx.core.view.isVisible
import fr.torrolix.midezo.clone.databinding.AudioAiDisclaimerItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter

class AudioAiDisclaimerViewHolder(
    val binding: AudioAiDisclaimerItemBinding,
    val firstSeen: Boolean
) : AudioAdapter.AudioViewHolder(binding) {

    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {
        // firstSeen is fixed per holder, so every rebind resets the section to this state,
        // whatever the user toggled.
        binding.clExpendable.isVisible = firstSeen
        binding.root.setOnClickListener { binding.clExpendable.isVisible = !binding.clExpendable.isVisible }
    }
}
