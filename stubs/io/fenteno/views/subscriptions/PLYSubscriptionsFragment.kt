// Stand-in for the purchase SDK's subscriptions screen (not served by any registry): lists the
// user's active subscriptions from the SDK's storage (PLYUserSubscriptionsStorage) in the SDK's
// layouts; a tap on one opens the store's page that manages it.
package io.fenteno.views.subscriptions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.fenteno.databinding.PlyFragmentSubscriptionsBinding
import io.fenteno.databinding.PlyItemSubscriptionListBinding
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.storage.userSubscriptions.PLYUserSubscriptionsStorage

class PLYSubscriptionsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PlyFragmentSubscriptionsBinding.inflate(inflater, container, false)
        val subscriptions = PLYUserSubscriptionsStorage.getActiveSubscriptions()
        binding.buttonRestore.isGone = true
        binding.emptyLabel.text = "Aucun abonnement actif"
        binding.emptyLabel.isGone = subscriptions.isNotEmpty()
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = Adapter(subscriptions)
        return binding.root
    }

    private class Holder(val binding: PlyItemSubscriptionListBinding) : RecyclerView.ViewHolder(binding.root)

    private class Adapter(private val subscriptions: List<PLYSubscriptionData>) : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = subscriptions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(PlyItemSubscriptionListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val subscription = subscriptions[position]
            val plan = subscription.plan ?: subscription.data.plan
            holder.binding.subscriptionTitle.text = subscription.product?.id ?: subscription.data.planId
            holder.binding.subscriptionDescription.text = plan?.vendorId ?: subscription.data.planId
            holder.binding.root.setOnClickListener { view ->
                view.context.startActivity(Intent(Intent.ACTION_VIEW, manageLink(plan?.store_product_id ?: subscription.data.planId, view.context.packageName)))
            }
        }
    }

    companion object {
        /** The store's page that manages the subscription [sku] of the app [packageName]. */
        fun manageLink(sku: String?, packageName: String): Uri =
            Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon()
                .apply { if (sku != null) appendQueryParameter("sku", sku).appendQueryParameter("package", packageName) }
                .build()
    }
}
