/*
 * Runs in-read ad work for one placement as suspendable tasks that first wait for the ad loader to
 * be ready. The load and request tasks each call one loader method and pass its result, with the
 * loader's asset version, to the shared result handler. If any step throws, they log it and report
 * the failure to the listener on the main dispatcher. The Prebid data task returns its outcome as
 * a Result, with a one-second limit on the loader call. Two tracker classes are callable objects
 * that hand a tracker view to a listener.
 */
package inread

import adloader.AdPlacement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeoutException
import callbacks.AdLoaderCallback
import settings.ErrorSettings
import settings.ResultSettings
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.engine.bridges.LoggerBridge
import tv.melsadex.sdk.utils.logger.MelsadexLog

/**
 * The tasks are inner classes, so they can read the enclosing placement's placementId,
 * placementSettings, sumoLogger and awaitAdLoader without these being passed in.
 */
internal class InReadAdData : AdPlacement() {

    /**
     * Loads by the placement string given to the constructor, not by the enclosing placementId,
     * together with the enclosing placementSettings.
     */
    internal inner class LoadAdTask(
        private val placement: String,
        private val settings: AdRequestSettings,
        private val requestIdentifier: UUID,
        private val resultSettings: ResultSettings,
        private val errorSettings: ErrorSettings,
        private val bridge: LoggerBridge,
        private val view: AdOpportunityTrackerView,
        private val listener: InReadAdBaseListener<*>,
        private val callback: AdLoaderCallback,
    ) {

        suspend fun run() {
            try {
                MelsadexLog.d("InReadAdPlacement", "Waiting adLoader to be ready")
                // Suspends until the loader is available; an exception here goes to the same catch
                // block as a failed load.
                val adLoader = awaitAdLoader()

                MelsadexLog.d("InReadAdPlacement", "Load Prebid InRead Ad")
                val adLoaderResult = adLoader.loadInReadAd(
                    placement,
                    placementSettings,
                    settings,
                )

                // The asset version is read from the same loader instance that produced the
                // result, so the two always match.
                handleAdLoaderResult(
                    requestIdentifier = requestIdentifier,
                    adLoaderResult = adLoaderResult,
                    assetVersion = adLoader.assetVersion,
                    resultSettings = resultSettings,
                    errorSettings = errorSettings,
                    bridge = bridge,
                    view = view,
                    listener = listener,
                    callback = callback,
                )
            } catch (e: Exception) {
                MelsadexLog.w("InReadAdPlacement", "No ad problem", e)
                sumoLogger?.b("InReadAdAvailableError", "InRead ad loading error", e)

                // The failure callback is moved to the main dispatcher whatever dispatcher run()
                // was called on; the message is the prefix plus the exception's toString().
                withContext(Dispatchers.Main) {
                    listener.onFailToReceiveAd("inReadPlacement-internal-error: $e")
                }
            }
        }
    }

    /**
     * Same flow as LoadAdTask, but it calls requestInReadAd with the enclosing placementId and
     * uses its own log and failure labels.
     */
    internal inner class RequestAdTask(
        private val settings: AdRequestSettings,
        private val requestIdentifier: UUID,
        private val resultSettings: ResultSettings,
        private val errorSettings: ErrorSettings,
        private val bridge: LoggerBridge,
        private val view: AdOpportunityTrackerView,
        private val listener: InReadAdBaseListener<*>,
        private val callback: AdLoaderCallback,
    ) {

        suspend fun run() {
            try {
                MelsadexLog.d("InReadAdPlacement", "Waiting adLoader to be ready")
                val adLoader = awaitAdLoader()

                MelsadexLog.d("InReadAdPlacement", "Request InRead Ad")
                val adLoaderResult = adLoader.requestInReadAd(
                    placementId,
                    placementSettings,
                    settings,
                )

                handleAdLoaderResult(
                    requestIdentifier = requestIdentifier,
                    adLoaderResult = adLoaderResult,
                    assetVersion = adLoader.assetVersion,
                    resultSettings = resultSettings,
                    errorSettings = errorSettings,
                    bridge = bridge,
                    view = view,
                    listener = listener,
                    callback = callback,
                )
            } catch (e: Exception) {
                MelsadexLog.w("InReadAdPlacement", "No ad problem", e)
                sumoLogger?.b("Prebid InReadAdAvailableError", "Prebid  InRead ad loading error", e)

                withContext(Dispatchers.Main) {
                    listener.onFailToReceiveAd("prebidPlacement-internal-error: $e")
                }
            }
        }
    }

    /**
     * Gets Prebid request data and always finishes by calling the listener exactly once, with
     * success or failure.
     */
    internal inner class PrebidRequestDataTask(
        private val listener: (Result<JSONObject>) -> Unit,
        private val settings: AdRequestSettings,
    ) {

        suspend fun run() {
            try {
                MelsadexLog.d("InReadAdPlacement", "Waiting adLoader to be ready")
                val adLoader = awaitAdLoader()

                MelsadexLog.d("InReadAdPlacement", "getPrebidRequestData")
                // A null result (timeout or no data) is reported as a timeout failure
                val result = withTimeoutOrNull(1000L) {
                    adLoader.getPrebidRequestData(
                        placementId,
                        placementSettings,
                        settings,
                    )
                }
                    ?.let { Result.success(it) }
                    ?: Result.failure(TimeoutException("getPrebidRequestData did not respond within the specified timeout"))

                // Unlike the other tasks, the listener is called on the caller's dispatcher, with
                // no switch to Main.
                listener(result)
            } catch (e: Exception) {
                MelsadexLog.e("InReadAdPlacement", "getPrebidRequestData failed", e)
                sumoLogger?.b("getPrebidRequestDataError", "getPrebidRequestData error", e)
                // Exceptions from awaitAdLoader or the loader call reach the listener as a
                // failure, not as a thrown exception.
                listener(Result.failure(e))
            }
        }
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the placement; calling
     * it gives the stored view to the listener.
     */
    class PrebidOpportunityTracker(
        private val listener: InReadAdBaseListener<*>,
        private val view: AdOpportunityTrackerView,
    ) : () -> Unit {

        override fun invoke() {
            listener.adOpportunityTrackerView(view)
        }
    }

    /**
     * Its body is the same as PrebidOpportunityTracker's, so the two are interchangeable when
     * invoked.
     */
    class OpportunityTracker(
        private val listener: InReadAdBaseListener<*>,
        private val view: AdOpportunityTrackerView,
    ) : () -> Unit {

        override fun invoke() {
            listener.adOpportunityTrackerView(view)
        }
    }
}
