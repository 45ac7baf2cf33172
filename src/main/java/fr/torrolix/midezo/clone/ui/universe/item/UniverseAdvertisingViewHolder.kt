/*
 * Binds an advertising block by resolving the ad format for the block's provider. Only a GamAdView
 * format goes on to inflate a fresh ad layout into the row and hand it to the GAM binder. The
 * subscription placeholder reports the Subscription call to action on click and is hidden. adView
 * remembers the last inflated layout so that rebinding a recycled holder can replace it.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.view.LayoutInflater
import android.view.View

import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity

import fr.torrolix.midezo.clone.R
import advertising.AdManager
import advertising.AdView
import app.gam.ads.GamAdView
import app.ui.binding2.AdBinding
import fr.torrolix.midezo.clone.databinding.AdvertisingLayoutBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseAdvertisingViewHolder(
    private val binding: AdvertisingLayoutBinding,
    private val onAdvertisingClicked: (AdvertisingEntity) -> Unit,
    private val onDefaultPlaceHolderClicked: (UniverseBlockEntity.Cta) -> Unit
) : UniverseBlockViewHolder(binding) {
    private var adView: View? = null

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        if (wrapper is UniverseBlockAdapter.BlockWrapper.Advertising) {
            // A null data value or a non-GAM format returns before any view is touched, so the row
            // keeps whatever an earlier bind left in it.
            val advertisingItem = wrapper.data ?: return
            val adFormat =
                AdManager.loadForProvider(AdView.AdType.IMU, advertisingItem.advertising.provider)
            if (adFormat !is GamAdView) return

            binding.gamAdPlaceholder.root.setOnClickListener {
                onDefaultPlaceHolderClicked(UniverseBlockEntity.Cta.Subscription)
            }
            binding.gamAdPlaceholder.premiumMainButton.setOnClickListener {
                onDefaultPlaceHolderClicked(UniverseBlockEntity.Cta.Subscription)
            }
            with(binding.gamAdPlaceholder.root) {
                visibility = View.GONE
            }
            binding.gamAdPlaceholder.premiumMainButton.setText(R.string.menuFragment_subscription_cta_title)

            val adBinding = AdBinding.inflate(LayoutInflater.from(binding.root.context), binding.root)
            // The previous ad layout is removed first so that a reused row does not stack one ad
            // layout per bind.
            adView?.let { binding.root.removeView(it) }
            binding.root.addView(adBinding.root)
            adView = adBinding.root
            GamAdView.GamAdBinder.bind(
                adBinding,
                adFormat,
                advertisingItem.advertising,
                onAdvertisingClicked
            )
        }
    }
}
