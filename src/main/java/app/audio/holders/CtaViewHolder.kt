package app.audio.holders

import app.ui.binding2.CtaBlockBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.AudioFragment.CtaClickRef

class CtaViewHolder(
    val binding: CtaBlockBinding,
    val onCtaClick: CtaClickRef,
) : AudioAdapter.BlockViewHolder(binding.root) {

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        when (
            val item = block.takeIf { it is AudioAdapter.AudioBlock.CtaSecondaryBlock }
        ) {
            is AudioAdapter.AudioBlock.CtaSecondaryBlock -> item.entity?.let {
                val linkLabel = it.label
                // The button is set up only when both label and link are non-blank. Otherwise it
                // keeps its previous text and listener.
                if (!linkLabel.isNullOrBlank() && !it.link.isNullOrBlank()) {
                    binding.apply {
                        button.text = linkLabel

                        button.setOnClickListener(CtaClickListener(0, this@CtaViewHolder, it))
                    }
                }
            }
            else -> Unit
        }
    }
}
