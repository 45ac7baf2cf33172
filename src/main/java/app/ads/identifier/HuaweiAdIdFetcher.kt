/*
 * Reads the Huawei advertising ID and its limit-ad-tracking flag, and wraps them in an
 * AdvertisingInfo tagged "huawei". It returns null instead of throwing when the lookup fails.
 */
package app.ads.identifier

import android.content.Context
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import adservices.AdvertisingInfo
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

internal class HuaweiAdIdFetcher(private val context:Context){

    suspend fun fetch():AdvertisingInfo?{
        return try {
            val id = AdvertisingIdClient.getAdvertisingIdInfo(context)
            AdvertisingInfo("huawei",id.id,id.isLimitAdTrackingEnabled)

        } catch (exception: Throwable) {
            // Missing-class errors mean the Huawei identifier library is not on the classpath, so
            // they are only logged locally. Any other failure is also sent to the latest
            // SumoLogger, if one exists.
            if (exception is NoClassDefFoundError || exception is ClassNotFoundException) {
                MelsadexLog.e("PlayServicesManager","Huawei Services are not available, did you forget to add it to your dependencies?",exception)
            } else {
                MelsadexLog.e("PlayServicesManager","Exception while getting Huawei AdvertisingId",exception)
                SumoLogger.getLatestInstance()?.d("PlayServicesManager","Exception while getting Huawei AdvertisingId", exception )
            }
            null
        }
    }

}
