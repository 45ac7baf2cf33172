/*
 * Binds a premium call-to-action block. It takes the title from the block or a string resource,
 * fetches the price for the block's plan through a callback, and hands the block back on click.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.core.inapp.FentenoUtils
import fr.torrolix.midezo.clone.databinding.UniverseAutoPromoPremiumBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter

class AudioCtaPremiumViewHolder(
    private val binding: UniverseAutoPromoPremiumBinding,
    private val onPremiumCtaClicked: (AudioPageBlockEntity.Cta) -> Unit
) : AudioAdapter.AudioViewHolder(binding) {

    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {
        val data = (wrapper as? AudioAdapter.BlockWrapper.PremiumCta)?.data ?: return
        // Falls back to "content-monthly" when the block names no plan.
        val planId = data.planId ?: "content-monthly"
        binding.premiumTitleTextView.text = data.title
            ?: binding.root.context.getString(R.string.universalAutoPromo_premium_title)
        // The price is written only when the callback runs, so the view keeps its previous text
        // until then.
        FentenoUtils.fetchPlanFullPrice(planId) { price ->
            binding.premiumPriceTextView.text = price
        }
        binding.root.setOnClickListener { onPremiumCtaClicked(data) }
    }

    private companion object {

        const val DEFAULT_INDEX = 0
    }
}
