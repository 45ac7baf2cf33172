package app.citysearch

import com.midezo.kmm.logic.topic.TopicEntity

class SaveCityAction(private val viewModel: SearchCityViewModel) {
    suspend fun save() {
        // Nothing is written when no city is selected.
        viewModel.selectedCity.value?.let { selected ->
            val cityManager = viewModel.cityRepository.cityManager
            val preferenceStorage = cityManager.preferenceStorage
            preferenceStorage.put(
                "CityManager.KEY_CITY_FAVORITE",
                selected, TopicEntity.serializer()
            )
            val history = preferenceStorage.get(
                "CityManager.KEY_CITY_SEARCH_HISTORY",
                TopicEntity.serializer()
            ).filterNot { it.name == selected.name }.plus(
                listOf(
                    selected
                )
            )
            // A city already in history moves to the end, and then only the last 4 remain.
            // [A,B,C,D] plus E gives [B,C,D,E]; plus B gives [A,C,D,B].
            preferenceStorage.putList(
                "CityManager.KEY_CITY_SEARCH_HISTORY",
                history.distinctBy { it.name }.takeLast(4), TopicEntity.serializer()
            )
        }
    }
}
