/*
 * Checks the subscription management screen under Robolectric: each test builds the activity,
 * waits until the fragment in its container has a view, and reads that fragment's RecyclerView. An
 * empty subscriptions storage gives an empty list. One stored subscription gives one row, and
 * clicking that row starts a view intent for a play.google.com address that carries the
 * subscription's sku. tearDown empties the storage again, so a test's subscription does not reach
 * the next test.
 */
package fr.torrolix.midezo.clone.ui.subscription

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import io.fenteno.models.PLYSubscription
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.storage.userSubscriptions.PLYUserSubscriptionsStorage
import org.robolectric.RuntimeEnvironment
import fr.torrolix.midezo.clone.R
import io.fenteno.views.subscriptions.PLYSubscriptionsFragment
import testing.ContentServerRule
import org.junit.ClassRule
import testing.waitFor

/** The screen shows the subscriptions that the purchase SDK's storage holds, empty for an unpaid user. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionManagementActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        PLYUserSubscriptionsStorage.setActiveSubscriptions(emptyList())
        resetProcessSingletons()
    }

    private fun list(): RecyclerView {
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java).setup().get()
        // The fragment's view exists only after this wait; the lambda's result is not kept, so
        // findFragmentById is called again below.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.subscriptionManagementFragmentContainerView)?.view != null }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.subscriptionManagementFragmentContainerView)
        assertTrue(fragment is PLYSubscriptionsFragment)
        return fragment!!.requireView().findViewById<RecyclerView>(io.fenteno.R.id.recyclerView)!!
    }

    @Test
    fun showsTheSdkListEmptyWhenUnpaid() {
        assertEquals(0, list().adapter!!.itemCount)
    }

    @Test
    fun listsTheStoredSubscriptionAndOpensTheStoresManagePage() {
        PLYUserSubscriptionsStorage.setActiveSubscriptions(listOf(PLYSubscriptionData(PLYSubscription("content-monthly"))))
        val list = list()
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would return null without these two calls.
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)
        assertEquals(1, list.adapter!!.itemCount)

        list.getChildAt(0).performClick()

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("play.google.com", opened.data?.host)
        assertEquals("content-monthly", opened.data?.getQueryParameter("sku"))
    }
}
