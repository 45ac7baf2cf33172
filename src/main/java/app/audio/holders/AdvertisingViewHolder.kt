package app.audio.holders

import advertising.AdManager
import advertising.AdView
import androidx.core.view.isVisible
import app.ui.binding2.AdBinding
import app.gam.ads.GamAdView
import app.listeners.ReaderTitleClickListener
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.AudioFragment.AdvertisingClickRef
import fr.torrolix.midezo.clone.ui.audio.AudioFragment.OpenPaywallRef

class AdvertisingViewHolder(
    val binding: AdBinding,
    val onAdvertisingClicked: AdvertisingClickRef,
    val onPremiumClicked: OpenPaywallRef,
) : AudioAdapter.BlockViewHolder(binding.root) {
    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        when (
            val data = block
                .takeIf { it is AudioAdapter.AudioBlock.AdvertisingBlock }
        ) {
            is AudioAdapter.AudioBlock.AdvertisingBlock -> {
                // Views are touched only when the entity exists and the ad manager returns a
                // GamAdView for the IMU type. Otherwise the holder keeps its previous state.
                data.entity?.let {
                    it.advertising.let { d ->
                        (AdManager
                            .loadForProvider(AdView.AdType.IMU, d.provider) as? GamAdView)
                            ?.let { adView ->
                                binding.buttonPanel.apply {
                                    // The root uses kind 0 and the button kind 1 of their
                                    // listeners.
                                    root.setOnClickListener(AdvertisingClickListener(this@AdvertisingViewHolder, 0))
                                    button.setOnClickListener(ReaderTitleClickListener(this@AdvertisingViewHolder, 1))
                                    // The panel is hidden on every bind, before the ad is bound.
                                    root.isVisible = false
                                    button.setText(R.string.advertising_txt)
                                }
                                // Gets the whole binding, the loaded view, the advertising data
                                // and the click reference.
                                GamAdView.GamAdBinder.bind(
                                    binding,
                                    adView,
                                    d,
                                    onAdvertisingClicked
                                )
                            }
                    }
                }
            }
        }
    }
}
