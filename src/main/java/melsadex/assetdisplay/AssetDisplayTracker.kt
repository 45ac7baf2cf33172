/*
 * Reports each ad asset view's visibility and size in dp to the ad core. Components and views are
 * held through weak references, so collected ones simply drop out at each refresh. refreshDisplay
 * keys its map by component.asset.a().toString(), serializes it to JSON and sends it as a
 * notifyAssetsDisplayChanged call.
 */
package melsadex.assetdisplay

import android.view.View
import download.ViewVisibility
import app.util5.PeriodicalTask
import tv.melsadex.sdk.core.AdCore
import tv.melsadex.sdk.core.AssetDisplay
import tv.melsadex.sdk.core.MelsadexAd
import tv.melsadex.sdk.core.components.AssetComponent
import tv.melsadex.sdk.utils.ViewUtils
import java.lang.ref.WeakReference

class AssetDisplayTracker(
  components: ArrayList<AssetComponent>,
  private val ad: MelsadexAd.a
) {

  private val components = components.map { WeakReference(it) }
  private val listeners = mutableMapOf<String, PeriodicalTask>()
  private val visibleViews = mutableListOf<WeakReference<View?>>()

  fun refreshDisplay() {
    val visibleAssets = visibleViews.mapNotNull { it.get() }
    val components = components.mapNotNull { it.get() }
    val visibleAssetComponents = components.filter { it.shouldEvaluateVisibility }
    val assetsDisplay = hashMapOf<String, AssetDisplay>()

    visibleAssetComponents.forEach { component ->
      component.view?.let {
        // Components without a view are skipped, and an unmeasured view reports 0 for both width
        // and height.
        assetsDisplay[component.asset.a().toString()] = AssetDisplay(
          ViewVisibility.compute(it, visibleAssets).requestCode,
          ViewUtils.pxToDp(it.context, it.measuredWidth),
          ViewUtils.pxToDp(it.context, it.measuredHeight)
        )
      }
    }

    // When nothing needs evaluating, every listener is stopped and an empty map is still sent.
    if (visibleAssetComponents.isEmpty()) {
      listeners.values.forEach { it.stop() }
    }

    // Sends the serialized display state of every asset to the ad core
    val core = ad.`val$a`
    val json = AdCore.p.value.adapter(Map::class.java).toJson(assetsDisplay)
    core.h.c(AdCore.c("notifyAssetsDisplayChanged($json)"))
  }

  interface DisplayListener
}
