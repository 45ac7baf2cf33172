/*
 * Tests StoriesViewModel without a screen. loadStories fills stories from the server with s1 and
 * s2. start(0) followed by markCurrentStoryAsRead sets the first story's isViewed. progressState
 * moves from index 0 to index 1 as virtual time passes. The progress collector runs in the view
 * model's own scope, so it lives as long as the view model.
 */
package fr.torrolix.midezo.clone.ui.stories

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule
import testing.idleUntil
import android.os.Looper
import androidx.lifecycle.viewModelScope
import fr.torrolix.midezo.clone.ui.stories.state.StoriesProgressState
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The stories screen's reel comes from the stand-in server; reading the first story marks it viewed. */
@RunWith(RobolectricTestRunner::class)
class StoriesViewModelTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun readingTheFirstStoryMarksItViewed() {
        val viewModel = StoriesViewModel()
        viewModel.loadStories()
        idleUntil { viewModel.stories.value.isNotEmpty() }
        assertEquals(listOf("s1", "s2"), viewModel.stories.value.map { it.id })

        viewModel.start(0)
        viewModel.markCurrentStoryAsRead()
        // Marking is asynchronous, so the test waits until the updated list shows it.
        idleUntil { viewModel.stories.value.firstOrNull()?.isViewed == true }
        assertTrue(viewModel.stories.value.first().isViewed)
    }

    @Test
    fun aStoryPlaysForItsDurationInSeconds() {
        val viewModel = StoriesViewModel()
        viewModel.loadStories()
        idleUntil { viewModel.stories.value.isNotEmpty() }
        var state: StoriesProgressState = StoriesProgressState.Uninitialized
        // Copies each new state into the local var that the assertions read.
        viewModel.viewModelScope.launch { viewModel.progressState.collect { state = it } }

        viewModel.start(0) // s1 lasts 5 seconds
        // Two seconds into s1's five, the state must be Running at index 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(state is StoriesProgressState.Running && state.index == 0)

        // Four more seconds makes six, past s1's end, so the index has moved to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(1, state.index)
    }
}
