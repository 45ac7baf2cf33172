/*
 * Loads the home universe page through UniversePresenter for a LOCALE topic and checks the blocks.
 * The page is fetched once from the content server. For this topic the presenter adds a CityTitle
 * block with the topic's name at the end. The server starts before each test with content and user
 * clients installed, and it is stopped after.
 */
package com.midezo.kmm.presentation.universe

import android.app.Application
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import contentserver.ContentServer
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.flow.first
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

/** A universe page through its presenter, from the stand-in server, for an anonymous user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniversePresenterTest {
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer(File("stubs/content-example")).start()
        // Registers clients for both the content and user keys, pointed at this server.
        installContentClients(server, "MideZoKit.REST_CONTENT", "MideZoKit.REST_USER")
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the content host property so a later test doesn't pick up this server's address.
        System.clearProperty("midezo.content.host")
    }

    @Test
    fun aLocaleTopicsPageEndsWithItsCityTitle() {
        val topic = TopicEntity("home", "Marseille", TopicEntity.Type.LOCALE)
        val blocks = runBlocking {
            // Waits for the result flagged as the last one expected, skipping any earlier
            // emission.
            UniversePresenter.instantiate().getUniverse(StrategyType.JUST_ASYNC, topic).first { it.lastResultExpected }
        }.getOrThrow().data
        // The topic id "home" becomes a single request for view/home.
        assertEquals(listOf("GET view/home"), server.requests)
        assertEquals("a1", (blocks[0] as UniverseBlockEntity.Article).article.id)
        val contained = (blocks[1] as UniverseBlockEntity.ArticlesContainer).articles.single()
        // The contained article keeps its position index, 1.
        assertEquals("a2" to 1, contained.article.id to contained.index)
        // For a LOCALE topic, the last block is a CityTitle carrying the topic's name.
        assertEquals("Marseille", (blocks.last() as UniverseBlockEntity.CityTitle).title)
        // ContentFetchTest maps the same view/home to three blocks, so the presenter adds exactly
        // the one title block.
        assertEquals(4, blocks.size)
    }
}
