package fr.torrolix.midezo.clone.ui.notifications

import android.app.Application
import android.os.Looper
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The notifications screen's topics are the stand-in server's push tags. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsViewModelTest {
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
    fun loadTopicsListsTheServersPushTags() {
        val viewModel = NotificationsViewModel()
        viewModel.loadTopics()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.topics.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("breaking_news" to "Alertes info", "sport" to "Sport"), viewModel.topics.value.map { it.key to it.label })
        assertEquals(listOf("GET push/tags"), server.requests)
    }
}
