/*
 * Binds an advertising block of the audio page to an ad slot. The holder asks AdManager for an IMU
 * ad view from the block's provider. Only if that view is a GamAdView does it wire the paywall
 * panel and pass the binding, view, advertising data and click callback to GamAdBinder.bind.
 */
package app.audio.holders

import advertising.AdManager
import advertising.AdView
import androidx.core.view.isVisible
import app.ui.binding2.AdBinding
import app.gam.ads.GamAdView
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.AdvertisingClickRef
import fr.torrolix.midezo.clone.ui.audio.OpenPaywallRef

class AdvertisingViewHolder(
    val binding: AdBinding,
    val onAdvertisingClicked: AdvertisingClickRef,
    val onPremiumClicked: OpenPaywallRef,
) : AudioAdapter.BlockViewHolder(binding.root) {
    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        // takeIf yields null for every other block type, so those blocks fall to the else branch
        // and the views stay as they were.
        when (
            val data = block
                .takeIf { it is AudioAdapter.AudioBlock.AdvertisingBlock }
        ) {
            is AudioAdapter.AudioBlock.AdvertisingBlock -> {
                (data.entity as AudioPageBlockEntity.Advertising).let {
                    // A null or non-Gam result from loadForProvider skips all of the binding
                    // below, including the paywall listener and the hiding of the error panel.
                    it.advertising.let { advertising ->
                        (AdManager
                            .loadForProvider(AdView.AdType.IMU, advertising.provider) as? GamAdView)
                            ?.let { adView ->
                                // The error panel offers the paywall; it is hidden on every
                                // bind, before the ad is bound.
                                binding.errorBinding.root.setOnClickListener { onPremiumClicked() }
                                binding.errorBinding.root.isVisible = false
                                GamAdView.GamAdBinder.bind(
                                    binding,
                                    adView,
                                    advertising,
                                    onAdvertisingClicked
                                )
                            }
                    }
                }
            }
            else -> Unit
        }
    }
}
