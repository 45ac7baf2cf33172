/*
 * Binds a premium CTA. The button shows the block's title or a fallback string. The price of the
 * targeted plan is fetched in a coroutine and written to priceView when it arrives. Tapping the
 * container hands the block to the purchase handler.
 */
package app.ui.listeners

import android.content.Context
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.binding.ButtonPanelBinding
import ui.universe.adapter.UniverseAdapter.UniverseItem

/**
 * Premium CTA holder
 */
class PremiumCtaHolder(
    private val context: Context,
    private val binding: ButtonPanelBinding,
    private val onPremiumCtaClicked: UniverseFragment.CtaPurchaseHandler,
) : UniverseViewHolder(
    binding
) {

    /**
     * Binds [UniverseItem.PremiumCtaItem]
     */
    override fun bind(item: UniverseItem<*>) {
        if (item is UniverseItem.PremiumCtaItem) {
            // A null value skips everything below, leaving the texts and listener from any earlier
            // bind. A block without offerId targets the content-monthly plan.
            val cta = item.value as UniverseBlockEntity.Cta?

            cta?.let { ctaBlock ->
                val targetTag = ctaBlock.offerId ?: "content-monthly"

                binding.buttonView.text = ctaBlock.title
                    ?: binding.container.context.getString(2132083834)

                // The callback writes whatever price it receives, so a null price clears the text.
                val onPriceReady: (String?) -> Unit = { price ->
                    binding.priceView.text = price
                }

                // Loads the price of the targeted plan on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    PlansManager.getPlanFullPrice(
                        targetTag = targetTag,
                        onPlanReady = onPriceReady,
                    )
                }

                binding.container.setOnClickListener {
                    onPremiumCtaClicked(ctaBlock)
                }
            }
        }
    }
}
