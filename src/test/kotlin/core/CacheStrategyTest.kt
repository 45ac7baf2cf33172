/*
 * Runs CacheManager requests under three strategies against a cache seeded with "cached" and
 * counts calls to the fetch block. ASYNC_OR_CACHE calls first and, when the call fails, emits the
 * failure followed by the cached value. CACHE_OR_ASYNC answers from the cache without calling.
 * JUST_ASYNC always calls, and never reads the cache, whether the call fails or succeeds.
 */
package core

import android.app.Application
import appcontext.AppContextHolder
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheStrategyTest {
    /**
     * JUnit makes a new instance for each test, so the count starts at zero in every test.
     */
    private var calls = 0

    @Before
    fun setUp() {
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(Json, LinkedHashMap()))
        // Seeds the cache before each test; every strategy below sees "cached" under KEY.
        CoreModule.getInstance().cacheManager.put(KEY, "cached", String.serializer())
    }

    /**
     * Collects every emission of the request flow into a list, so the tests can check both the
     * count and the order of results.
     */
    private fun results(type: StrategyType, answer: () -> String) = runBlocking {
        CacheManager.newRequest<String>(KEY).apply {
            setSerializer(String.serializer())
            // The count goes up before answer runs, so a call that throws still counts.
            block = { calls++; answer() }
            strategyType = type
        }.build().toList()
    }

    @Test
    fun asyncOrCacheFallsBackToTheCacheWhenTheCallFails() {
        // The block throws, as it would when offline.
        val results = results(StrategyType.ASYNC_OR_CACHE) { throw IOException("offline") }
        assertEquals(1, calls)
        assertEquals(2, results.size)
        assertEquals(false, results[0].fromCache)
        assertEquals(true, results[0].isFailure)
        // The cached value comes second, marked as coming from the cache and as the last result.
        assertEquals(CachableResultWrapper.Success(fromCache = true, lastResultExpected = true, data = "cached"), results[1])
    }

    @Test
    fun cacheOrAsyncAnswersFromTheCacheWithoutACall() {
        val results = results(StrategyType.CACHE_OR_ASYNC) { "fresh" }
        // No call is made because the cache already holds a value.
        assertEquals(0, calls)
        assertEquals(listOf(CachableResultWrapper.Success(fromCache = true, lastResultExpected = true, data = "cached")), results)
    }

    @Test
    fun justAsyncNeverReadsTheCache() {
        val failed = results(StrategyType.JUST_ASYNC) { throw IOException("offline") }
        // A failed JUST_ASYNC request gives one failure and no cached fallback.
        assertEquals(1, failed.size)
        assertEquals(true, failed[0].isFailure)
        assertEquals(false, failed[0].fromCache)
        val fetched = results(StrategyType.JUST_ASYNC) { "fresh" }
        assertEquals(listOf(CachableResultWrapper.Success(fromCache = false, lastResultExpected = true, data = "fresh")), fetched)
        // One call per request, two in total.
        assertEquals(2, calls)
    }

    private companion object {
        const val KEY = "LPK_DATA_Test.KEY"
    }
}
