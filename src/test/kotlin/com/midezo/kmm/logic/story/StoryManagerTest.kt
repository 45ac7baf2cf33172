/*
 * Serves a story reel from a temporary folder through ContentServer and reads it with
 * StoryManager. After a story is marked read it comes back viewed. Once it leaves the reel its
 * read mark is forgotten, so when it returns it is unviewed again. Each step rewrites story.json
 * and then fetches with JUST_ASYNC, so every read goes to the server rather than the cache.
 */
package com.midezo.kmm.logic.story

import android.app.Application
import appcontext.AppContextHolder
import com.midezo.kmm.data.story.StoryDataSource
import contentserver.ContentServer
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.rest.client.RestClient
import kit.AuthSession
import kit.ContentResponseParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Stories come back viewed once marked read; read ids of stories gone from the reel are forgotten. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryManagerTest {
    /**
     * A fresh folder for each test, deleted afterwards; the server serves files from its root.
     */
    @get:Rule val folder = TemporaryFolder()

    /**
     * Writes a reel with one WEB story per id into story.json, for example
     * {"data":[{"id":"s1",...},{"id":"s2",...}]}.
     */
    private fun reel(vararg ids: String) = folder.root.resolve("story.json").writeText(
        ids.joinToString(",", "{\"data\":[", "]}") { "{\"id\":\"$it\",\"type\":\"WEB\",\"title\":\"$it\",\"duration\":5,\"url\":\"http://example.invalid/$it\"}" })

    @Test
    fun readStoriesAreViewedUntilTheyLeaveTheReel() {
        val server = ContentServer(folder.root).start()
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        // The client uses ContentResponseParser to read the server's responses.
        val configs = linkedMapOf("c" to RestClient.Config("http://${server.host}/", RestClient.Config.Builder().apply { responseParser = ContentResponseParser() }))
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(AuthSession.json, LinkedHashMap(configs)))
        val core = CoreModule.getInstance()
        val manager = StoryManager(core.cacheManager, core.preferenceStorage, StoryDataSource(core.getRestClient("c")))
        // Maps story id to its viewed flag, taken from the first result of a fresh fetch.
        fun viewed() = runBlocking { manager.getStories(StrategyType.JUST_ASYNC).first().getOrThrow().data.associate { it.id to it.isViewed } }
        try {
            reel("s1", "s2")
            val s1 = runBlocking { manager.getStories(StrategyType.JUST_ASYNC).first().getOrThrow().data.first() }
            // first() collects the marking flow, so the mark is actually carried out before the
            // next check.
            runBlocking { manager.markStoryAsRead(s1).first() }
            assertEquals(mapOf("s1" to true, "s2" to false), viewed())
            // s1 leaves the reel, so only s2 comes back.
            reel("s2")
            assertEquals(mapOf("s2" to false), viewed())
            // s1 returns unviewed: its read mark was dropped while it was absent.
            reel("s1", "s2")
            assertEquals(mapOf("s1" to false, "s2" to false), viewed())
        } finally {
            // Stopped even when an assertion fails.
            server.stop()
        }
    }
}
