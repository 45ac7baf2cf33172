/*
 * Reads the device advertising ID through Google Play Services and returns it with the
 * limit-tracking flag in an AdvertisingInfo tagged "google". Every throwable is caught and turned
 * into a null result. A missing Play Services class or unavailable service is only logged locally.
 * Any other error is also sent to the latest SumoLogger instance, when one exists.
 */
package playservices

import adservices.AdvertisingInfo
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

internal class AdvertisingInfoLoader(private val context: Context) {

    suspend fun loadAdServicesInfos(): AdvertisingInfo? =
        try {
            // A null info is turned into an exception so it takes the same catch path and ends as
            // null.
            val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                ?: throw NullPointerException("Unable to retrieve AdvertisingId, null IdInto")

            AdvertisingInfo(
                provider = "google",
                adId = idInfo.id,
                isLimitTrackingEnabled = idInfo.isLimitAdTrackingEnabled
            )
        } catch (t: Throwable) {
            when (t) {
                is NoClassDefFoundError, is ClassNotFoundException,
                is GooglePlayServicesNotAvailableException -> {
                    // Google Play Services is missing from the dependencies or unavailable.
                    MelsadexLog.e(
                        "PlayServicesManager",
                        "Google Play Services is not available, did you forget to add it to your dependencies?",
                        t
                    )
                }

                else -> {
                    MelsadexLog.e("PlayServicesManager", "Exception while getting AdvertisingId", t)
                    // The safe call skips remote reporting when no logger instance is available.
                    SumoLogger.f.getLatestInstance()?.c(
                        "PlayServicesManager",
                        "Exception while getting AdvertisingId",
                        2,
                        t
                    )
                }
            }
            null
        }
}
