// Stand-in for Huawei Mobile Services' advertising id (not served by any registry): the service is
// never on the device here, so asking for the id fails as it does without HMS.
package com.huawei.hms.ads.identifier

import android.content.Context
import java.io.IOException

object AdvertisingIdClient {
    class Info(val id: String, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info = throw IOException("Huawei Mobile Services are not available on this device")
}
