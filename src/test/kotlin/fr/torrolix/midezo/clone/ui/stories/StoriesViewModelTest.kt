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
        idleUntil { viewModel.stories.value.firstOrNull()?.isViewed == true }
        assertTrue(viewModel.stories.value.first().isViewed)
    }
}
