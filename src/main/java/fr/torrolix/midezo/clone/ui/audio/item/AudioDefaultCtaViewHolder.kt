package fr.torrolix.midezo.clone.ui.audio.item

import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.databinding.UniverseDefaultCtaItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter

class AudioDefaultCtaViewHolder(
    private val binding: UniverseDefaultCtaItemBinding,
    private val onCtaClick: (AudioPageBlockEntity.Cta) -> Unit
) : AudioAdapter.AudioViewHolder(binding) {

    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {
        val data = (wrapper as? AudioAdapter.BlockWrapper.DefaultCta)?.data ?: return
        // Needs both a title and a URL. If either is null or blank, the text and click listener
        // are cleared.
        if (data.title.isNullOrBlank() || data.url.isNullOrBlank()) {
            binding.root.text = ""
            binding.root.setOnClickListener(null)
            return
        }
        binding.root.text = data.title
        binding.root.setOnClickListener { onCtaClick(data) }
    }
}
