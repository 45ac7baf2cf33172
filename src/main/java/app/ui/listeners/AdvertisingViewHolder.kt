/*
 * Binds an advertising row in the universe list. It unwraps the item and asks AdManager for an IMU
 * ad view for the ad's modifier. It then wires and hides the placeholder and passes binding, view,
 * ad and click handler to GamAdView.GamAdBinder.
 */
package app.ui.listeners

import advertising.AdManager
import advertising.AdView
import androidx.core.view.isGone
import app.gam.ads.GamAdView
import app.ui.binding2.AdBinding
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.AdvertisingClickHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.CtaPurchaseHandler
import ui.universe.adapter.UniverseAdapter

class AdvertisingViewHolder(
    val binding: AdBinding,
    val onAdvertisingClicked: AdvertisingClickHandler,
    val onDefaultPlaceHolderClicked: CtaPurchaseHandler
) :
    UniverseViewHolder(binding) {

    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
        // Each early return leaves the row as the last bind left it, placeholder listeners and
        // visibility included.
        val advertisingItem = item as? UniverseAdapter.UniverseItem.AdvertisingItem ?: return
        val advertising = advertisingItem.value ?: return
        val ad = advertising.ad

        // Only a GamAdView result is bound; any other provider result ends the bind before any
        // listener is set.
        val adView =
            AdManager.loadForProvider(AdView.AdType.IMU, ad.modifier) as? GamAdView
                ?: return

        binding.placeholder.root.setOnClickListener { onDefaultPlaceHolderClicked() }
        binding.placeholder.btnPlaceholder.setOnClickListener { onDefaultPlaceHolderClicked() }
        binding.placeholder.root.isGone = true
        binding.placeholder.btnPlaceholder.setText(2132083374)

        GamAdView.GamAdBinder.bind(
            binding,
            adView,
            ad,
            onAdvertisingClicked
        )
    }
}
