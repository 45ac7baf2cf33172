package app.audio.holders

import android.view.View
import app.ui.binding2.AiDisclaimerBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter

class ExpandableViewHolder(
    val binding: AiDisclaimerBinding,
    val expanded: Boolean,
) : AudioAdapter.BlockViewHolder(binding.root) {

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        binding.apply {
            // Each bind resets to the constructor's expanded state, dropping any toggle made
            // earlier.
            clExpendable.visibility = if (expanded) View.VISIBLE else View.GONE

            toggle.setOnClickListener(
                ToggleClickListener(this@ExpandableViewHolder, 0)
            )
        }
    }
}
