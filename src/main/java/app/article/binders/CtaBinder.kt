/*
 * Binds a subscription call-to-action panel. The button text comes from the item or a default
 * resource, and the update button's label is filled in later from an asynchronous price lookup.
 * Both clickable views offer the same plan.
 */
package app.article.binders

import android.content.Context
import app.article.ArticleBlockAdapter.ArticleItem
import app.article.detail.ArticleDetailActions.CtaClickHandler
import app.ui.binding.ButtonPanelBinding
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import fenteno.fetchPlanFullPrice

class CtaBinder(
    val context: Context,
    val holder: ButtonPanelBinding,
    private val listener: CtaClickHandler
) : BaseViewHolder(holder) {

    override fun bind(item: ArticleItem<*>) {
        val value = (item as? ArticleItem.Cta)?.value ?: return
        // Without a plan id, the literal "content-monthly" plan is used for both the price lookup
        // and the purchase.
        val plan = value.planId ?: "content-monthly"
        with(holder) {
            subscribeButton.apply {
                text = value.text ?: subscriptionPanel.context.getString(R.string.buttonpanel_subscription_label_cta)
            }
            // The update button label depends on the fetched plan price
            val callback = ViewModelCallback(this@CtaBinder, 0)
            // The lookup runs in a new main-dispatcher scope on each bind. Its result reaches
            // ViewModelCallback key 0, which sets the update button text.
            CoroutineScope(Dispatchers.Main).launch { fetchPlanFullPrice(plan, callback) }
            subscriptionPanel.apply {
                setOnClickListener { listener.offerPurchase(plan) }
            }
            updateButton.apply {
                setOnClickListener { listener.offerPurchase(plan) }
            }
        }
    }
}
