/*
 * Binds a premium call-to-action card. It sets the title, fetches the plan's full price
 * asynchronously, and routes clicks on the card and its main button to the same callback.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.content.Context
import android.view.View
import com.midezo.kmm.logic.article.ArticleBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.core.inapp.FentenoUtils
import fr.torrolix.midezo.clone.databinding.UniverseAutoPromoPremiumBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory.BlockWrapper

 class ArticleDetailsCtaPremiumViewHolder(
     private val context: Context,
     private val binding: UniverseAutoPromoPremiumBinding,
     private val onPremiumCtaClicked: (ArticleBlockEntity.Cta) -> Unit
) : ArticleDetailsViewHolder(binding){

     companion object {
         const val DEFAULT_INDEX = 0
     }

    override fun bind(wrapper: BlockWrapper<*>) {
        if (wrapper !is BlockWrapper.PremiumCta) return
        val data = wrapper.data as ArticleBlockEntity.Cta? ?: return

        // A CTA without a plan name falls back to the "content-monthly" plan for the price lookup.
        val planName = data.planName ?: "content-monthly"

        // A null title uses the localized default premium title instead.
        binding.premiumTitleTextView.text = data.title ?: binding.root.context.getString(
            R.string.universalAutoPromo_premium_title
        )

        // The card is shown and both price fields get the same value, empty when the lookup failed.
        FentenoUtils.fetchPlanFullPrice(planName) { result ->
            val price = result.getOrNull()
            // The price card is made visible only inside the callback, so it appears once the
            // lookup answers, whether or not a price came back.
            binding.premiumTextPriceCardView.visibility = View.VISIBLE
            binding.premiumTextPriceTextField.text = price
            binding.premiumPriceTextField.text = price

        }

        // Clicking the card and clicking its main button both pass the same `Cta` to
        // `onPremiumCtaClicked`.
        binding.root.setOnClickListener {
            onPremiumCtaClicked.invoke( data)
        }

        binding.premiumMainButton.setOnClickListener {
            onPremiumCtaClicked.invoke( data)
        }

    }

}
