package com.midezo.kmm.logic.city

import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.storage.PreferenceStorage
import com.midezo.kmm.data.city.CityDataSource
import fr.priralin.kmm.core.storage.getSerializable

class CityManager(
    val cacheManager: CacheManager,
    val dataSource: CityDataSource,
    val preferenceStorage: PreferenceStorage,
) {

    /**
     * Get current favorite city or [null]
     */
    fun getFavoriteCity(): TopicEntity? =
        preferenceStorage.getSerializable(KEY_CITY_FAVORITE, TopicEntity.serializer())

    companion object {
        // Preference key for the favorite city; changing it stops reading values stored under the
        // old key.
        private const val KEY_CITY_FAVORITE = "CityManager.KEY_CITY_FAVORITE"
    }
}
