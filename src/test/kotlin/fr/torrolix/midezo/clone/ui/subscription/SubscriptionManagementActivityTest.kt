package fr.torrolix.midezo.clone.ui.subscription

import android.os.Looper
import contentserver.ContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import testing.startContentServer
import java.time.Duration
import android.view.ViewGroup
import fr.torrolix.midezo.clone.R
import io.fenteno.views.subscriptions.PLYSubscriptionsFragment

/** The screen shows the purchase SDK's subscription list, empty for an unpaid user. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionManagementActivityTest {
    companion object {
        private lateinit var server: ContentServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startContentServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun showsTheSdkListEmptyWhenUnpaid() {
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.subscriptionManagementFragmentContainerView)?.view != null }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.subscriptionManagementFragmentContainerView)
        assertTrue(fragment is PLYSubscriptionsFragment)
        assertEquals(0, (fragment!!.view as ViewGroup).childCount)
    }
}
