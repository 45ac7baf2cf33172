package fr.torrolix.midezo.clone.ui.notifications

import android.app.Application
import android.os.Looper
import appcontext.AppContextHolder
import com.batch.android.Batch
import com.batch.android.BatchTagCollectionsFetchListener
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The notifications screen lists the stand-in server's push topics; checking one opts it in at Batch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsActivityTest {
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
    fun checkingATopicOptsItInAtBatch() {
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (activity.viewModel.topics.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("breaking_news", "sport"), activity.viewModel.topics.value.map { it.key })

        HeaderToggleListener(activity)(activity.viewModel.topics.value.first { it.key == "sport" }, true)

        assertTrue("sport" in activity.batchViewModel.uiState.value.optinTags)
        var saved: Set<String>? = null
        Batch.User.fetchTagCollections(activity, object : BatchTagCollectionsFetchListener {
            override fun onSuccess(map: Map<String, Set<String>>) { saved = map["user_optins"] }
            override fun onError() = Unit
        })
        assertEquals(setOf("sport"), saved)
    }
}
