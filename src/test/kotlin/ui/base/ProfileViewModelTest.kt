/*
 * Runs one profile refresh on a view model in a Robolectric application against a local content
 * server that is started fresh for each test, then checks the end state and the requests the
 * server saw; tearDown undoes the process-wide state that setUp and the test leave behind.
 */
package ui.base

import android.app.Application
import contentserver.ContentServer
import core.TokenRefreshTest
import kit.AuthSession
import testing.installContentClients
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The launch's profile refresh for a signed-out user, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileViewModelTest {
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer(File("stubs/content-example")).start()
        installContentClients(server, "MideZoKit.REST_CONTENT", "MideZoKit.REST_USER", "MideZoKit.LOGORA_AUTH")
        // Set before the view model is created, and reset to null in tearDown so that later tests
        // do not inherit it.
        AuthSession.authenticator = TokenRefreshTest.FakeAuthenticator()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("midezo.content.host")
        AuthSession.authenticator = null
    }

    @Test
    fun anAnonymousRefreshLoadsTheAnonymousDataAndEndsRefreshedWithNoUser() {
        val viewModel = ProfileViewModel(RuntimeEnvironment.getApplication())
        viewModel.refreshProfile()
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms until refreshing turns true or 10 s pass; on timeout the loop just
        // ends, and the assertion below fails instead of the test hanging.
        while (!viewModel.refreshing.value && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(viewModel.refreshing.value)
        assertNull(viewModel.user.value)
        // Compared as sets, so order and repeated calls are ignored, but any other distinct
        // request fails the test.
        assertEquals(setOf("GET menu", "GET topic/favorites", "GET push/tags"), server.requests.toSet())
    }
}
