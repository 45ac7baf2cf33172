/*
 * Builds an in-read ad on top of MelsadexAd. Construction picks the first title, call-to-action,
 * sponsored, AdChoices and close-button components among the ad's assets. It then derives an
 * initial AdRatio from the inner player's asset ratio and wraps the listener and fullscreen task
 * in an AdListenerWrapper. Later ratio updates flow on to the listener and the creative view.
 */
package melsadex.ad

import app.ads.components.AdAssetComponent
import app.ads.components.DurationAssetComponent
import android.content.Context
import app.callbacks.TaskResultCompleter
import app.jsengine.JsEscaper
import listeners.AdListenerWrapper
import logging.Loggers
import math.MathUtil
import ad.renderer.AdComponent
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.core.AdCore
import tv.melsadex.sdk.core.MelsadexAd
import tv.melsadex.sdk.core.components.TextComponent
import tv.melsadex.sdk.core.model.Ad_2
import tv.melsadex.sdk.core.model.AssetType
import tv.melsadex.sdk.renderer.InReadAdView
import app.util5.Utils
import views.ViewUtils
import java.util.UUID

/**
 * In-read [MelsadexAd] that looks up its text, AdChoices and close button assets
 * and reports creative ratio updates to [listener].
 */
class InReadAd(
    context: Context,
    loggers: Loggers,
    core: AdCore,
    ad: Ad_2,
    assetVersion: String,
    uuid: UUID,
    val listener: InReadAdBaseListener<*>,
    fullScreenListener: ScrollToPageTask,
) : MelsadexAd(context, loggers, core, ad, assetVersion, uuid), InReadAdApi {
    /**
     * Replaced on each onCreativeRatioUpdate before the listener is told.
     */
    var ratio: AdRatio
    /**
     * When null, ratio updates and closeAd skip the InReadAdView call on the holder.
     */
    var creativeView: TaskResultCompleter? = null
    var closeView: TaskResultCompleter? = null

    val titleComponent: TextComponent?
    val ctaComponent: TextComponent?
    val sponsoredComponent: TextComponent?
    val adChoicesComponent: AdAssetComponent
    val closeButtonComponent: DurationAssetComponent?
    val paddingPx = MathUtil.roundToInt(context.resources.getDimension(2131166507))

    /**
     * Handles the close view's holder before the base close logic runs.
     */
    override fun closeAd() {
        closeView?.let { InReadAdView.a((it.holder as InReadAdView)) }
        super.closeAd()
    }

    /**
     * For example, 2 becomes notifyAdIntegration('recyclerView'): the name is escaped by
     * JsEscaper, then wrapped by AdCore.c and passed to adCore.h.c.
     */
    fun notifyIntegrationType(integrationType: Int) {
        val type = when (integrationType) {
            1 -> "scrollView"
            2 -> "recyclerView"
            3 -> "webView"
            4 -> "unknown"
            else -> throw NullPointerException()
        }
        val command = AdCore.c("notifyAdIntegration('${JsEscaper.escape(type)}')")
        adCore.h.c(command)
    }

    /**
     * Does nothing when the ad has no sponsored asset or that asset has no view.
     */
    override fun hideCredits() {
        Utils.launchOnMainThread {
            sponsoredComponent?.view?.let { ViewUtils.hide(it) }
        }
    }

    /**
     * Each padding is paddingPx only when its component exists, so with a title but no sponsored
     * asset a ratio of 1.5 gives AdRatio(1.5, paddingPx, 0).
     */
    override fun onCreativeRatioUpdate(ratio: Float) {
        val newRatio = AdRatio(ratio, paddingPx.takeIf { titleComponent != null } ?: 0, paddingPx.takeIf { sponsoredComponent != null } ?: 0)
        this.ratio = newRatio
        listener.onAdRatioUpdate(newRatio)
        creativeView?.let { InReadAdView.b((it.holder as InReadAdView)) }
    }

    /**
     * Throws when the base ad has no inner player component, which makes construction fail.
     */
    val innerPlayerComponent2: AdComponent get() = innerPlayerComponent!!

    /**
     * Must stay below paddingPx, since Kotlin runs initialisers in source order. A missing
     * AdChoices asset throws here, while other missing assets leave their field null.
     */
    init {
        titleComponent = assetsComponents.components.filterIsInstance<TextComponent>().firstOrNull { it.type == AssetType.TITLE }
        ctaComponent = assetsComponents.components.filterIsInstance<TextComponent>().firstOrNull { it.type == AssetType.CALL_TO_ACTION }
        sponsoredComponent = assetsComponents.components.filterIsInstance<TextComponent>().firstOrNull { it.type == AssetType.SPONSORED }
        adChoicesComponent = assetsComponents.components.filterIsInstance<AdAssetComponent>().firstOrNull { it.type == AssetType.AD_CHOICES }!!
        closeButtonComponent = assetsComponents.components.filterIsInstance<DurationAssetComponent>().firstOrNull { it.type == AssetType.CLOSE_BUTTON }
        ratio = AdRatio(innerPlayerComponent2.asset.ratio, paddingPx.takeIf { titleComponent != null } ?: 0, paddingPx.takeIf { sponsoredComponent != null } ?: 0)
        setAdListener(AdListenerWrapper(listener, fullScreenListener))
    }
}
