/*
 * Binds a secondary call-to-action block to a single button that reports the CTA entity when
 * tapped.
 */
package app.audio.holders

import app.ui.binding2.CtaBlockBinding
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.CtaClickRef

class CtaViewHolder(
    val binding: CtaBlockBinding,
    val onCtaClick: CtaClickRef,
) : AudioAdapter.BlockViewHolder(binding.root) {

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        when (
            val item = block.takeIf { it is AudioAdapter.AudioBlock.CtaSecondaryBlock }
        ) {
            is AudioAdapter.AudioBlock.CtaSecondaryBlock -> (item.entity as AudioPageBlockEntity.Cta).let {
                val linkLabel = it.title
                // Title and url must both be non-blank; otherwise the button keeps whatever text
                // and listener an earlier bind gave it.
                if (!linkLabel.isNullOrBlank() && !it.url.isNullOrBlank()) {
                    binding.apply {
                        button.text = linkLabel

                        // The whole Cta entity goes to onCtaClick, not only its url.
                        button.setOnClickListener { _ -> onCtaClick(it) }
                    }
                }
            }
            else -> Unit
        }
    }
}
