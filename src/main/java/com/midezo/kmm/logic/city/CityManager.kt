package com.midezo.kmm.logic.city

import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.storage.PreferenceStorage
import kotlin.jvm.internal.k_2
import remote.CityTopicClient

class CityManager(
    val cacheManager: CacheManager,
    val dataSource: CityTopicClient,
    val preferenceStorage: PreferenceStorage,
) {

    /**
     * Get current favorite city or [null]
     */
    fun getFavoriteCity(): TopicEntity? =
        k_2.c(preferenceStorage, KEY_CITY_FAVORITE, TopicEntity.serializer())

    companion object {
        // Preference key for the favorite city; changing it stops reading values stored under the
        // old key.
        private const val KEY_CITY_FAVORITE = "CityManager.KEY_CITY_FAVORITE"
    }
}
