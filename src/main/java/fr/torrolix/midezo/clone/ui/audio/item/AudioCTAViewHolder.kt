/*
 * Holds a call-to-action row whose bind does nothing, so it shows just what the inflated layout
 * contains.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import fr.torrolix.midezo.clone.databinding.UniverseCtaCrunchoItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter

class AudioCTAViewHolder(
    val binding: UniverseCtaCrunchoItemBinding
) : AudioAdapter.AudioViewHolder(binding) {

    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {}
}
