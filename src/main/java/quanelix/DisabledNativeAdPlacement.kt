/*
 * Implements the native ad placement contract as a placement that never loads an ad. Each request
 * logs an error string built from the placement id, posts that string to the listener as a failure
 * on the main thread, and returns a fresh request id.
 */
package quanelix

import android.os.Handler
import android.os.Looper
import java.util.UUID
import page.ScrollToPageTask
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.NativeAdListener
import tv.melsadex.sdk.NativeAdPlacement
import tv.melsadex.sdk.utils.logger.MelsadexLog

class DisabledNativeAdPlacement(val placementId: String?) : NativeAdPlacement {

    override fun requestAd(adRequestSettings: AdRequestSettings, nativeAdListener: NativeAdListener): UUID {
        return requestAd(adRequestSettings,nativeAdListener,null)
    }

    override fun requestAd(
        adRequestSettings: AdRequestSettings,
        nativeAdListener: NativeAdListener,
        scrollToPageTask: ScrollToPageTask?
    ): UUID {
        val adRequestId = UUID.randomUUID()
        // Falls back to "disabled" when no placement id was given, so the error string is never
        // "quaneLix-null".
        val error = ("quaneLix-${placementId ?: "disabled"}")
        MelsadexLog.d("AdPlacement", error)
        // Posting to the main looper delivers the failure on the main thread and never from inside
        // this call.
        Handler(Looper.getMainLooper()).post({ nativeAdListener.onFailToReceiveAd(error) })

        return adRequestId
    }
}
