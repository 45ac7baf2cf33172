/*
 * Binds a premium promotion row. It sets a title, asks FentenoUtils for a plan's full price and
 * writes the price text when the lookup succeeds. Row taps send the Cta to the callback. Other
 * wrapper types and a null Cta skip all of this.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.content.Context
import android.view.View
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.core.inapp.FentenoUtils
import fr.torrolix.midezo.clone.databinding.UniverseAutoPromoPremiumBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseCtaPremiumViewHolder(
    private val context: Context,
    private val binding: UniverseAutoPromoPremiumBinding,
    private val onPremiumCtaClicked: (UniverseBlockEntity.Cta) -> Unit
) : UniverseBlockViewHolder(binding) {


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                 Public methods                *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        (wrapper as? UniverseBlockAdapter.BlockWrapper.PremiumCta)?.run {
            val cta = data ?: return@run

            // When the Cta has no plan name, the price is looked up for "content-monthly".
            val planName: String = cta.planName ?: "content-monthly"

            // A null Cta title falls back to the default promo title string.
            val titleText = cta.title ?: binding.root.context.getString(
                R.string.universalAutoPromo_premium_title
                                                                   )

            binding.premiumTitleTextView.text = titleText

            // The price line is written only from this callback. Until a price arrives, the view
            // keeps the text it already had.
            FentenoUtils.fetchPlanFullPrice(planName) { result ->
                // A failed lookup leaves the price text as it was.
                val price = result.getOrElse { return@fetchPlanFullPrice }
                val priceText = context.getString(
                        R.string.universalAutoPromo_premium_price,
                        price
                        )

                binding.premiumPriceTextView.text = priceText
            }

            // The click listener is set right after the price request is made, whatever that
            // request's outcome.
            binding.root.setOnClickListener(PremiumCtaClickListener(this@UniverseCtaPremiumViewHolder, cta))
        }
    }


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                Internal class                 *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    private class PremiumCtaClickListener(private val holder: UniverseCtaPremiumViewHolder, private val cta: UniverseBlockEntity.Cta) : View.OnClickListener {

        override fun onClick(v: View?) {
            holder.onPremiumCtaClicked(cta)
        }
    }

    companion object {

        const val viewType = 0
    }
}
