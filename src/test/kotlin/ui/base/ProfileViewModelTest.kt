package ui.base

import android.app.Application
import appcontext.AppContextHolder
import contentserver.ContentServer
import core.TokenRefreshTest
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.rest.client.RestClient
import io.ktor.http.URLBuilder
import kit.AppFlavor
import kit.AuthSession
import kit.ContentResponseParser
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
        System.setProperty("midezo.content.host", server.host)
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        AuthSession.siteConfig = AppFlavor.LA_PROVENCE.siteConfig
        AuthSession.authenticator = TokenRefreshTest.FakeAuthenticator()
        val url = URLBuilder().apply { host = AuthSession.currentSite().hosts[AuthSession.currentEnvironment()]!!.host }.buildString()
        val configs = LinkedHashMap<String, RestClient.Config>()
        for (id in listOf("MideZoKit.REST_CONTENT", "MideZoKit.REST_USER", "MideZoKit.LOGORA_AUTH")) {
            configs[id] = RestClient.Config(url, RestClient.Config.Builder().apply { responseParser = ContentResponseParser() })
        }
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(AuthSession.json, configs))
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
        while (!viewModel.refreshing.value && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(viewModel.refreshing.value)
        assertNull(viewModel.user.value)
        assertEquals(setOf("GET menu", "GET topic/favorites", "GET push/tags"), server.requests.toSet())
    }
}
