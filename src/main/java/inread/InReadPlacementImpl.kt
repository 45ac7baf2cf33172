/*
 * Every request path here ends in failure. requestAd and loadAd each log a tag built from the
 * placement id, queue onFailToReceiveAd with that tag on the main looper, and return a fresh
 * random UUID. Prebid data requests fail at once with an IllegalAccessException.
 */
package inread

import android.os.Handler
import android.os.Looper
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.VideoPlaybackListener
import tv.melsadex.sdk.utils.logger.MelsadexLog
import java.util.UUID
import org.json.JSONObject

/**
 * A null placementId appears as "disabled" in the log and failure messages.
 */
class InReadPlacementImpl(@JvmField val placementId: String?) :
    InReadAdPlacement {
    fun getPrebidRequestData(
        adRequestSettings: AdRequestSettings,
        onComplete: (result: Result<JSONObject>) -> Unit
    ) {
        // onComplete runs synchronously on the caller's thread, before this method returns.
        onComplete(
            Result.failure(IllegalAccessException("getPrebidRequestData not available"))
        )
    }

    fun requestAd(
        adRequestSettings: AdRequestSettings,
        inReadBaseListener: InReadAdBaseListener<*>
    ): UUID = requestAd(adRequestSettings, inReadBaseListener, null)

    override fun requestAd(
        adRequestSettings: AdRequestSettings,
        inReadBaseListener: InReadAdBaseListener<*>,
        playbackListener: VideoPlaybackListener?
    ): UUID {
        // The UUID is never stored, so nothing can later be matched to it.
        val requestIdentifier = UUID.randomUUID()

        // For example, id "abc" gives "inReadPlacement-abc".
        val logMessage = "inReadPlacement-" + (placementId ?: "disabled")
        MelsadexLog.d("AdPlacement", logMessage)

        // Report back to the listener on the main thread
        Handler(Looper.getMainLooper()).post { inReadBaseListener.onFailToReceiveAd(logMessage) }
        // This returns before the listener is called, because post only queues the callback.
        return requestIdentifier
    }

    fun loadAd(
        adResponse: String,
        adRequestSettings: AdRequestSettings,
        inReadBaseListener: InReadAdBaseListener<*>,
        playbackListener: VideoPlaybackListener?
    ): UUID {
        val requestIdentifier = UUID.randomUUID()

        // This follows the same path as requestAd but with a "prebidPlacement-" prefix; adResponse
        // is never read.
        val logMessage = "prebidPlacement-" + (placementId ?: "disabled")
        MelsadexLog.d("AdPlacement", logMessage)

        // Report back to the listener on the main thread
        Handler(Looper.getMainLooper()).post { inReadBaseListener.onFailToReceiveAd(logMessage) }

        return requestIdentifier
    }
}
