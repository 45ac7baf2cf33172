/*
 * Shows an expandable disclaimer panel whose starting state comes from the constructor flag, not
 * from the block.
 */
package app.audio.holders

import android.view.View
import fr.torrolix.midezo.clone.databinding.AudioAiDisclaimerItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter

class ExpandableViewHolder(
    val binding: AudioAiDisclaimerItemBinding,
    val expanded: Boolean,
) : AudioAdapter.BlockViewHolder(binding.root) {

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        binding.apply {
            // Every bind resets the panel to that flag, so a state toggled by the user is lost
            // when the holder is rebound.
            clExpendable.visibility = if (expanded) View.VISIBLE else View.GONE

            root.setOnClickListener {
                clExpendable.visibility = if (clExpendable.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
