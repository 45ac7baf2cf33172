/*
 * Starts NotificationsActivity, polls the main looper until its view model's topics arrive from
 * the content server, then calls HeaderToggleListener directly with the sport topic and true, as
 * checking that topic would. The opt-in is read back twice: from the Batch view model's ui state
 * and from the Batch SDK's user_optins tag collection.
 */
package fr.torrolix.midezo.clone.ui.notifications

import android.os.Looper
import com.batch.android.Batch
import com.batch.android.BatchTagCollectionsFetchListener
import org.junit.After
import testing.resetProcessSingletons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ContentServerRule
import org.junit.ClassRule

/** The notifications screen lists the stand-in server's push topics; checking one opts it in at Batch. */
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    companion object {
        /** The app's hosts point at the stand-in server before the application starts. */
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun checkingATopicOptsItInAtBatch() {
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Idles and sleeps in 20 ms steps for at most ten seconds; if the time runs out the list
        // stays empty and the assert below fails.
        while (activity.viewModel.topics.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("breaking_news", "sport"), activity.viewModel.topics.value.map { it.key })

        // HeaderToggleListener is called as a function with the topic and its new checked state.
        HeaderToggleListener(activity)(activity.viewModel.topics.value.first { it.key == "sport" }, true)

        assertTrue("sport" in activity.batchViewModel.uiState.value.optinTags)
        var saved: Set<String>? = null
        // The listener stores the user_optins collection into saved; the assert right after
        // expects the result to have arrived by then and to hold only sport.
        Batch.User.fetchTagCollections(activity, object : BatchTagCollectionsFetchListener {
            override fun onSuccess(map: Map<String, Set<String>>) { saved = map["user_optins"] }
            override fun onError() = Unit
        })
        assertEquals(setOf("sport"), saved)
    }
}
