/*
 * Checks TopicViewModel's topic choice and its save while signed out, against a class-wide
 * ContentServerRule. A topic toggled and saved through one view model must then appear in a new
 * HomeViewModel's topics. A save against a server with no topic list must complete with a non-null
 * error. saveTopicFavorites returns a deferred result, which idleUntil waits on before it is read.
 */
package fr.torrolix.midezo.clone.ui.customization

import fr.torrolix.midezo.clone.ui.home.HomeViewModel
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.ContentServerRule
import testing.idleUntil
import testing.installContentClients
import testing.resetProcessSingletons

@RunWith(RobolectricTestRunner::class)
class TopicViewModelTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun aTopicChosenBeforeSigningInReachesTheHome() {
        // A first launch, signed out: the topics come from the server, none cached yet.
        val topics = TopicViewModel()
        topics.loadTopicPreferences()
        idleUntil { topics.topicsPreferences.value.isNotEmpty() }
        // The preferences are lists grouped under keys; flattening them finds Culture in whichever
        // group holds it.
        topics.toggleTopicFavorite(topics.topicsPreferences.value.values.flatten().first { it.topic.name == "Culture" })
        val saved = topics.saveTopicFavorites()
        idleUntil { saved.isCompleted }

        // A separate view model, so Culture can reach it only through what the save stored.
        val home = HomeViewModel()
        home.loadTopics()
        idleUntil { "Culture" in home.topics.value.map { it.name } }
        assertTrue(home.topics.value.map { it.name }.toString(), "Culture" in home.topics.value.map { it.name })
    }

    @Test
    fun aFailedSaveGivesItsError() {
        // A server with no topic list: the first save, signed out, can't fetch the list it edits.
        server.withEmptyServer { empty ->
            installContentClients(empty, "MideZoKit.REST_CONTENT", "MideZoKit.REST_USER")
            val saved = TopicViewModel().saveTopicFavorites()
            idleUntil { saved.isCompleted }
            // The deferred has already completed, so runBlocking returns at once; a non-null value
            // is the save's error.
            assertNotNull(kotlinx.coroutines.runBlocking { saved.await() })
        }
    }
}
