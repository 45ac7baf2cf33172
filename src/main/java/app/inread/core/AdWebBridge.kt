/*
 * Declares the callbacks that JavaScript running in a WebView can call on the native side. Every
 * method carries @JavascriptInterface, which Android requires before a script may see it once an
 * implementation is added to the WebView. The callbacks cover playback, fullscreen, click,
 * impression, tracking and error events, plus layout hints such as the creative ratio and
 * progress-bar visibility.
 */
package app.inread.core

import android.webkit.JavascriptInterface
import tv.melsadex.sdk.engine.bridges.BridgeInterface

/** WebView 中的 JS 回调原生端的桥接口 */
interface AdWebBridge : BridgeInterface {
    @JavascriptInterface fun openBrowser(url: String)
    @JavascriptInterface fun jsTracker(type: String?, data: String?)
    @JavascriptInterface fun onError(fatal: Int, message: String?)
    @JavascriptInterface fun onPlaybackPlay()
    @JavascriptInterface fun onCloseButtonClicked()
    @JavascriptInterface fun onPlaybackPause()
    @JavascriptInterface fun onAdCollapsedFromFullscreen()
    @JavascriptInterface fun setProgressBarVisibility(visibility: Boolean)
    @JavascriptInterface fun onCreativeRatioUpdate(ratio: Float)
    @JavascriptInterface fun onPlayerProgress(currentTimeMs: Long)
    @JavascriptInterface fun onAdImpression()
    @JavascriptInterface fun hideCredits()
    @JavascriptInterface fun onAdExpandedToFullscreen()
    @JavascriptInterface fun toFullscreen(toFullscreen: Boolean)
    @JavascriptInterface fun onPlayerCompleted()
    @JavascriptInterface fun onAdClicked()
}
