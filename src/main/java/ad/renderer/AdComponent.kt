/*
 * Base for ad components built from one VideoAsset: keeps the core, context, loggers and a
 * ProgressControl list that subclasses fill, and fixes the attach order around bindView.
 */
package ad.renderer

import android.content.Context
import logging.Loggers
import app.progress.ProgressControl
import tv.melsadex.sdk.core.AdCore
import tv.melsadex.sdk.core.components.AssetComponent
import tv.melsadex.sdk.core.model.VideoAsset
import tv.melsadex.sdk.renderer.MediaView

internal abstract class AdComponent(
    val asset: VideoAsset,
    adCoreInput: AdCore,
    val context: Context,
    val loggers: Loggers
) : AssetComponent(asset, adCoreInput) {
    val adCore: AdCore = adCoreInput
    val components = ArrayList<ProgressControl>()

    /**
     * attach runs first; removeAllViews then hands bindView an empty MediaView to build into.
     */
    open fun attachView(adView: MediaView) {
        attach(adView)
        adView.removeAllViews()
        bindView(adView)
    }

    abstract fun bindView(adView: MediaView)

    abstract fun prepare()
}
