/*
 * Fetches each kind of content from the content server through the client CoreModule registers
 * under MideZoKit.REST_CONTENT, then maps it: a universe page, an article, the menu, the audio
 * page, kiosk editions and topic preferences. Each test checks the mapped values and the exact
 * requests the server recorded. The last test goes through UniverseManager with ASYNC_OR_CACHE. It
 * stops the server partway through, so the second fetch fails and falls back to the cached page.
 * The server starts fresh before each test, so its request log starts empty.
 */
package core

import android.app.Application
import com.midezo.kmm.data.article.ArticleDataSource
import com.midezo.kmm.data.audio.AudioRemoteDataSource
import com.midezo.kmm.data.kiosk.KioskDataSource
import com.midezo.kmm.data.topic.TopicDataSource
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import com.midezo.kmm.data.universe.UniverseDataSource
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.logic.universe.UniverseBlockMapper
import com.midezo.kmm.logic.universe.UniverseManager
import com.midezo.kmm.presentation.menu.MenuPresenter
import contentserver.ContentServer
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.flow.toList
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.rest.client.RestClient
import kit.AuthSession
import kotlinx.coroutines.runBlocking
import testing.installContentClients
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** A universe page and an article, fetched through CoreModule's content client from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentFetchTest {
    /**
     * Started before each test and stopped after; its requests list is what the tests check.
     */
    private lateinit var server: ContentServer
    /**
     * Taken from CoreModule after installContentClients has registered it.
     */
    private lateinit var client: RestClient

    @Before
    fun setUp() {
        server = ContentServer(File("stubs/content-example")).start()
        // Without keys, installContentClients registers the content client used below.
        installContentClients(server)
        client = CoreModule.getInstance().getRestClient("MideZoKit.REST_CONTENT")
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the content host property so later tests don't point at this stopped server.
        System.clearProperty("midezo.content.host")
    }

    @Test
    fun aUniversePageIsFetchedAndMapped() {
        // Asks for the home view, page 1 with 20 per page. mapData receives 1 and maps the raw
        // blocks with UniverseBlockMapper.
        val page = runBlocking { UniverseDataSource(client, AuthSession.json).fetchUniverseBlocks("home", 1, 20, null) }.mapData(1, UniverseBlockMapper)
        // The request names only the view path.
        assertEquals(listOf("GET view/home"), server.requests)
        assertEquals(3, page.data.size)
        assertEquals("a1", (page.data[0] as UniverseBlockEntity.Article).article.id)
        assertEquals(UniverseBlockEntity.Article.Layout.BIG_PICTURE, (page.data[0] as UniverseBlockEntity.Article).layout)
        assertEquals("a2", (page.data[1] as UniverseBlockEntity.ArticlesContainer).articles.single().article.id)
        assertEquals(listOf("Marseille", "Sport"), (page.data[2] as UniverseBlockEntity.Topics).topics.map { it.name })
        // Three blocks came back and there is no next page.
        assertEquals(false, page.hasNext)
    }

    @Test
    fun anArticleIsFetchedAndMapped() {
        // The mapping is null-safe, but data!! then demands an article.
        val article = runBlocking { ArticleDataSource(client).getArticleDetails("a1") }.mapData { it?.get() }.data!!
        assertEquals(listOf("GET content/a1"), server.requests)
        assertEquals("Le mistral souffle sur la côte", article.title)
        // The article holds two plain HTML blocks.
        assertEquals(2, article.blocks.filterIsInstance<ArticleBlockEntity.TextHtml>().size)
    }

    @Test
    fun theMenuComesThroughItsPresenter() {
        val results = runBlocking { MenuPresenter.instantiate().getMenu(StrategyType.JUST_ASYNC).toList() }
        // The first data belongs to the result wrapper and the second to the payload inside it.
        val menu = (results.single() as CachableResultWrapper.Success).data.data
        assertEquals(listOf("Rubriques", "Services"), menu.map { it.title })
        assertEquals(listOf("GET menu"), server.requests)
    }

    @Test
    fun theAudioPageAndTheKioskEditionsAreFetchedAndMapped() {
        // Each block is a DTO, and get() maps it to its entity.
        val blocks = runBlocking { AudioRemoteDataSource(client, AuthSession.json).fetchAudioPageBlocks() }.data!!.map { it.get() }
        assertEquals("Le point info du matin", (blocks[0] as AudioPageBlockEntity.Podcast).podcast.title)
        assertEquals(1, (blocks[1] as AudioPageBlockEntity.Podcasts).podcasts.size)
        val editions = runBlocking { KioskDataSource(client).getEditions() }.data!!.map { it.get() }
        assertEquals(listOf("Marseille", "Aix-en-Provence"), editions.map { it.name })
        // Two calls in order give one request each, audio then kiosk/editions.
        assertEquals(listOf("GET audio", "GET kiosk/editions"), server.requests)
    }

    @Test
    fun theTopicListIsFetchedAndMapped() {
        // Elements may be null, and !! makes a null one fail the test.
        val topics = runBlocking { TopicDataSource(client).getTopicPreferences() }.data!!.map { it!!.get() }
        // Three topics are favorites and Culture is not.
        assertEquals(listOf("À la une" to true, "Marseille" to true, "Sport" to true, "Culture" to false), topics.map { it.topic.name to it.favorite })
        assertEquals(listOf("GET topic/favorites"), server.requests)
    }

    @Test
    fun theUniverseManagerCachesThePageAndFallsBackToItOffline() {
        val manager = UniverseManager(CoreModule.getInstance().cacheManager, UniverseDataSource(client, AuthSession.json))
        // Online, the call succeeds, so a single Success comes back and the page is written to the
        // cache.
        val online = runBlocking { manager.getUniverse(StrategyType.ASYNC_OR_CACHE, "home", 1, 20).toList() }
        assertEquals(3, (online.single() as CachableResultWrapper.Success).data.data.size)
        // After the server stops, the next call fails, as it would offline.
        server.stop()
        val offline = runBlocking { manager.getUniverse(StrategyType.ASYNC_OR_CACHE, "home", 1, 20).toList() }
        // The failure comes first, then the page cached by the online call.
        assertEquals(true, offline[0].isFailure)
        assertEquals(3, (offline[1] as CachableResultWrapper.Success).data.data.size)
        assertEquals(true, offline[1].fromCache)
    }
}
