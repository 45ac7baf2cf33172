/*
 * Binds an advertising block by asking AdsManager for an IMU-format ad from the block's provider.
 * When that ad is a GamAdView, it wires the premium placeholder and hands rendering to
 * GamAdView.bind.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import android.view.View
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.core.ads.Ad
import fr.torrolix.midezo.clone.core.ads.AdsManager
import fr.torrolix.midezo.clone.core.ads.gam.GamAdView
import fr.torrolix.midezo.clone.databinding.AdvertisingLayoutBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter

class AudioAdvertisingViewHolder(
    private val binding: AdvertisingLayoutBinding,
    private val onAdvertisingClicked: (entity: AdvertisingEntity) -> Unit,
    private val onPremiumClicked: () -> Unit
) : AudioAdapter.AudioViewHolder(binding) {

    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {
        // Returns before touching any view when the wrapper is not an Advertising block.
        val data = (wrapper as? AudioAdapter.BlockWrapper.Advertising)?.data ?: return
        // Any other ad type, or none, also returns early, leaving the views as a previous bind
        // left them.
        val adView = AdsManager.getAdFromProvider(Ad.Format.IMU, data.advertising.provider) as? GamAdView ?: return
        binding.gamAdPlaceholder.root.setOnClickListener { onPremiumClicked() }
        binding.gamAdPlaceholder.premiumMainButton.setOnClickListener { onPremiumClicked() }
        // The placeholder starts hidden, and clicks on its root and its button both go to
        // onPremiumClicked.
        binding.gamAdPlaceholder.root.visibility = View.GONE
        binding.gamAdPlaceholder.premiumMainButton.setText(R.string.menuFragment_subscription_cta_title)
        GamAdView.bind(binding, adView, data.advertising, onAdvertisingClicked)
    }
}
