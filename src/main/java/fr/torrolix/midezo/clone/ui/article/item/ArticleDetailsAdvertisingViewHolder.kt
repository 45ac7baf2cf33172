/*
 * Renders an advertising block inside an article's detail list, choosing how to draw it from the
 * ad's provider. `bind` renders at once only when the block is flagged `hotLoad`; otherwise
 * rendering waits for `onArticleVisible`. Both paths go through `renderAdvertising`. Each provider
 * branch asks `AdManager` for a view of a given type and returns quietly when that view is missing
 * or not the expected class, so the layout stays as it was. Any other provider hides the root.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.core.view.children
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.fentario.OBSDK.SFWebView.SFWebViewWidget
import advertising.AdManager
import advertising.AdView
import app.ads.AdViewRenderer
import app.gam.ads.GamAdView
import app.ui.binding2.AdBinding
import outbrain.OutbrainAdView
import fr.torrolix.midezo.clone.databinding.AdvertisingLayoutBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory.BlockWrapper

class ArticleDetailsAdvertisingViewHolder(
    private val binding: AdvertisingLayoutBinding,
    private val onAdvertisingClicked: (AdvertisingEntity) -> Unit
) : ArticleDetailsViewHolder(binding) {

    /**
     * Wrappers of any other block type are ignored, and a non-hot-loaded ad is left untouched
     * until the article becomes visible.
     */
    override fun bind(wrapper: BlockWrapper<*>) {
        if (wrapper !is BlockWrapper.Advertising) return
     if( wrapper.hotLoad) {
        renderAdvertising(wrapper)

     }
    }

    /**
     * This does not check `hotLoad`, so a hot-loaded block is rendered a second time here; the GAM
     * branch rebuilds its view, while the Outbrain branch stops at its own already-attached check.
     */
    override fun onArticleVisible( wrapper: BlockWrapper<*>) {
        renderAdvertising(wrapper)
    }

    fun renderAdvertising( wrapper: BlockWrapper<*>) {
        if (wrapper !is BlockWrapper.Advertising) return
        val advertisingItem = wrapper.data
        val articleUrl = wrapper.articleUrl
        val provider = advertisingItem.advertising.provider
        when (provider) {
            AdvertisingEntity.Provider.GAM -> {
                val advertising = advertisingItem.advertising
                // The `as?` cast ends the method before anything is removed, so a failed load
                // keeps the current layout.
                val nativeAdView = AdManager.loadForProvider(AdView.AdType.IMU,
                    AdvertisingEntity.Provider.GAM) as? GamAdView ?: return
                // Clearing all children first means a repeated call replaces the previous ad
                // instead of stacking a second one.
                binding.root.removeAllViews()
                val adBinding = AdBinding.inflate(LayoutInflater.from(binding.root.context), binding.root)
                binding.root.addView(adBinding.root)
                GamAdView.GamAdBinder.bind(adBinding, nativeAdView, advertising,onAdvertisingClicked)
            }

            AdvertisingEntity.Provider.MELSADEX -> {
                // A Melsadex ad needs a numeric placement id; a missing or non-numeric id skips the
                // ad and leaves the layout as it is.
                val melsadexPId = advertisingItem.advertising.params["pid_android"]?.toIntOrNull() ?: return
                val nativeAdView = AdManager.loadForProvider(AdView.AdType.NATIVE,
                    AdvertisingEntity.Provider.MELSADEX) as? AdViewRenderer ?: return
                // Only the GAM placeholder is removed; the Melsadex layout stays because it receives
                // the ad.
                binding.root.removeView(binding.gamAdPlaceholder.root)
                nativeAdView.bind( binding.melsadexAdLayout.melsadexContent, articleUrl, melsadexPId, {
                }, {
                })
            }

            AdvertisingEntity.Provider.OUTBRAIN -> {
                val advertising = advertisingItem.advertising
                val widgetIndex = wrapper.outbrainIndex
                // A web widget already in first position means an earlier call attached the
                // Outbrain view, so binding again is skipped.
                if (binding.root.children.firstOrNull() is SFWebViewWidget) return

                val nativeAdView = AdManager.loadForProvider(AdView.AdType.NATIVE,
                    AdvertisingEntity.Provider.OUTBRAIN) as? OutbrainAdView ?: return
                // The scroll view is looked up two parents above the root before the root is
                // cleared, so an unexpected hierarchy leaves the layout untouched.
                val scrollView = (binding.root.parent.parent) as? ScrollView ?: return
                binding.root.removeAllViews()
                // Padding is zeroed so the web view sits flush with the root's edges.
                binding.root.setPadding(0, 0, 0, 0)
                nativeAdView.bindToScrollView(scrollView, advertising, widgetIndex, articleUrl)
                binding.root.visibility = View.VISIBLE
                // The web view is added only when the ad view supplies one; otherwise the root is
                // visible but empty.
                nativeAdView.getOutbrainWebView()?.let {
                    binding.root.addView(it)
                }
            }

            else -> {
                // Unhandled providers take no space in the list.
                binding.root.visibility = View.GONE
            }
        }
    }


}
