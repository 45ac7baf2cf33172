/*
 * Saves six cities through CityManager and checks the favorite and the saved search history. Each
 * save makes that city the favorite. The history keeps one entry per city, moving a city saved
 * again to the end, and holds only the last four. The manager is built from a CoreModule installed
 * with a single content REST client, and preferences are cleared after the test.
 */
package com.midezo.kmm.logic.city

import android.app.Application
import appcontext.AppContextHolder
import com.midezo.kmm.data.city.CityDataSource
import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.storage.getList
import kit.AuthSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.clearPreferenceStorage

/** A saved city becomes the favorite and joins the search history: one city per name, the last 4. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CityManagerTest {
    /**
     * Runs after the test so saved cities don't carry into other tests.
     */
    @After
    fun tearDown() = clearPreferenceStorage()

    @Test
    fun savedCitiesKeepOnePerNameAndTheLastFour() {
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        // CityManager needs a CityDataSource, and that is built on the client registered under
        // this key.
        val configs = linkedMapOf("MideZoKit.REST_CONTENT" to RestClient.Config("http://127.0.0.1/", RestClient.Config.Builder()))
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(AuthSession.json, LinkedHashMap(configs)))
        val core = CoreModule.getInstance()
        val manager = CityManager(core.cacheManager, CityDataSource(core.getRestClient("MideZoKit.REST_CONTENT")), core.preferenceStorage)
        // Arles is saved twice, at positions two and six. The id is the lowercased name.
        val cities = listOf("Aix", "Arles", "Avignon", "Marseille", "Nice", "Arles").map { TopicEntity(it.lowercase(), it, TopicEntity.Type.LOCALE) }
        cities.forEach(manager::saveCity)
        // The last saved city is the favorite.
        assertEquals("arles", manager.getFavoriteCity()?.id)
        // Reads the history straight from preference storage under its key, so renaming that key
        // breaks this test.
        val history = core.preferenceStorage.getList("CityManager.KEY_CITY_SEARCH_HISTORY", TopicEntity.serializer())
        // Worked example: after removing the earlier Arles, the order is Aix, Avignon, Marseille,
        // Nice, Arles. Keeping the last four drops Aix.
        assertEquals(listOf("Avignon", "Marseille", "Nice", "Arles"), history.map { it.name })
    }
}
