/*
 * Checks the two ad id fetchers on a Robolectric device without Google Play services or Huawei
 * Mobile Services: both answer null, and each logs its cause under the PlayServicesManager tag.
 */
package app.ads

import app.ads.identifier.HuaweiAdIdFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import playservices.AdvertisingInfoLoader

/** The ad id fetchers on a device without Google Play services or Huawei Mobile Services. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdIdFetchersTest {
    @Test
    fun withoutTheDeviceServicesNoAdIdIsGivenAndTheCauseIsLogged() = runBlocking(Dispatchers.IO) {
        val context = RuntimeEnvironment.getApplication()
        assertNull(AdvertisingInfoLoader(context).loadAdServicesInfos())
        assertNull(HuaweiAdIdFetcher(context).fetch())
        // The log messages must match exactly and in this order, Google's before Huawei's, as the
        // calls above are made.
        assertEquals(
            listOf(
                "Google Play Services is not available, did you forget to add it to your dependencies?",
                "Exception while getting Huawei AdvertisingId",
            ),
            ShadowLog.getLogsForTag("PlayServicesManager").map { it.msg },
        )
    }
}
