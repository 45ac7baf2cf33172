/*
 * Tests NotificationsViewModel on a plain Application with its own ContentServer over the example
 * folder, started in setUp and stopped in tearDown. installContentClients points the three named
 * REST clients at that server, and AuthSession gets a fake authenticator. Each test calls
 * loadTopics and polls the main looper in 20 ms steps for up to ten seconds, for topics in one
 * case and for a reported error in the other; tearDown then clears the host property and the
 * authenticator.
 */
package fr.torrolix.midezo.clone.ui.notifications

import android.app.Application
import android.os.Looper
import contentserver.ContentServer
import core.TokenRefreshTest
import kit.AuthSession
import testing.clearContentCache
import testing.installContentClients
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The notifications screen's topics are the stand-in server's push tags; a failed load is reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsViewModelTest {
    /**
     * lateinit because each test gets a fresh server from setUp.
     */
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer(File("stubs/content-example")).start()
        // Only the clients named here are pointed at this server.
        installContentClients(server, "MideZoKit.REST_CONTENT", "MideZoKit.REST_USER", "MideZoKit.LOGORA_AUTH")
        AuthSession.authenticator = TokenRefreshTest.FakeAuthenticator()
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the host property after each test, along with stopping the server and dropping
        // the authenticator.
        System.clearProperty("midezo.content.host")
        AuthSession.authenticator = null
    }

    @Test
    fun loadTopicsListsTheServersPushTags() {
        val viewModel = NotificationsViewModel()
        viewModel.loadTopics()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.topics.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("breaking_news" to "Alertes info", "sport" to "Sport"), viewModel.topics.value.map { it.key to it.label })
        // The topics come from exactly one request, a GET of push/tags.
        assertEquals(listOf("GET push/tags"), server.requests)
    }

    @Test
    fun aFailedLoadIsReported() {
        server.stop() // no network, and nothing cached
        // With the cache emptied there is no earlier answer to fall back on, so the load must
        // fail.
        clearContentCache()
        val viewModel = NotificationsViewModel()
        val errors = mutableListOf<Throwable>()
        // The Unconfined collector subscribes at once, before loadTopics can report anything.
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.errors.collect { errors += it } }
        viewModel.loadTopics()
        val end = System.currentTimeMillis() + 10_000
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Stopping the collector keeps it from outliving the test.
        collecting.cancel()
        assertTrue(errors.isNotEmpty())
        // A failed load leaves the topic list empty.
        assertTrue(viewModel.topics.value.isEmpty())
    }
}
