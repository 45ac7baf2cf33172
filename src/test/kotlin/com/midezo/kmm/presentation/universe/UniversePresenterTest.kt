package com.midezo.kmm.presentation.universe

import android.app.Application
import appcontext.AppContextHolder
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import contentserver.ContentServer
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.rest.client.RestClient
import io.ktor.http.URLBuilder
import kit.AppFlavor
import kit.AuthSession
import kit.ContentResponseParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** A universe page through its presenter, from the stand-in server, for an anonymous user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniversePresenterTest {
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer(File("stubs/content-example")).start()
        System.setProperty("midezo.content.host", server.host)
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        AuthSession.siteConfig = AppFlavor.LA_PROVENCE.siteConfig
        val url = URLBuilder().apply { host = AuthSession.currentSite().hosts[AuthSession.currentEnvironment()]!!.host }.buildString()
        val configs = LinkedHashMap<String, RestClient.Config>()
        for (id in listOf("MideZoKit.REST_CONTENT", "MideZoKit.REST_USER")) {
            configs[id] = RestClient.Config(url, RestClient.Config.Builder().apply { responseParser = ContentResponseParser() })
        }
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(AuthSession.json, configs))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("midezo.content.host")
    }

    @Test
    fun aLocaleTopicsPageEndsWithItsCityTitle() {
        val topic = TopicEntity("home", "Marseille", TopicEntity.Type.LOCALE)
        val blocks = runBlocking {
            UniversePresenter.instantiate().getUniverse(StrategyType.JUST_ASYNC, topic).first { it.lastResultExpected }
        }.getOrThrow().data
        assertEquals(listOf("GET view/home"), server.requests)
        assertEquals("a1", (blocks[0] as UniverseBlockEntity.Article).article.id)
        val contained = (blocks[1] as UniverseBlockEntity.ArticlesContainer).articles.single()
        assertEquals("a2" to 1, contained.article.id to contained.index)
        assertEquals("Marseille", (blocks.last() as UniverseBlockEntity.CityTitle).title)
        assertEquals(4, blocks.size)
    }
}
