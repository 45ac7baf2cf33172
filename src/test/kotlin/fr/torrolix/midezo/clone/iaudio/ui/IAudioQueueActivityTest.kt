package fr.torrolix.midezo.clone.iaudio.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons

/** The queue screen reorders its tracks by drag and drop and removes a track swiped aside. */
@RunWith(RobolectricTestRunner::class)
class IAudioQueueActivityTest {

    @After
    fun tearDown() = resetProcessSingletons()

    private fun audio(id: String) = IAudioEntity(id, "Épisode $id", "", "", null, "http://127.0.0.1:1/$id.wav", 60, null, android.R.drawable.ic_media_play, null)

    @Test
    fun aDraggedTrackMovesInTheQueueAndASwipedOneLeavesIt() {
        // The application's start installs the shared player.
        val viewModel = SharedPlayerViewModel.getInstance()
        val (a, b, c) = listOf(audio("a"), audio("b"), audio("c"))
        viewModel.setPlaylist(listOf(a, b, c))

        val activity = Robolectric.buildActivity(IAudioQueueActivity::class.java).setup().get()
        val mainLooper = shadowOf(Looper.getMainLooper())
        mainLooper.idle()
        val list = activity.requireViewById<RecyclerView>(R.id.recycler)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // The screen's own drag and swipe handling, as its touch helper calls it.
        val helper = IAudioQueueActivity::class.java.getDeclaredField("touchHelper").apply { isAccessible = true }.get(activity)
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback

        // Rows: the header, then a, b, c. Dragging a onto c's row and dropping it.
        val dragged = list.findViewHolderForAdapterPosition(1)!!
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(3)!!)
        callback.clearView(list, dragged)
        mainLooper.idle()
        assertEquals(listOf("b", "c", "a"), viewModel.queue.value.map { it.id })

        list.layout(0, 0, 1080, list.measuredHeight)
        callback.onSwiped(list.findViewHolderForAdapterPosition(2)!!, ItemTouchHelper.START)
        mainLooper.idle()
        assertEquals(listOf("b", "a"), viewModel.queue.value.map { it.id })
    }
}
