/*
 * Defines a sealed set of row kinds for a city search list, where each city is paired with a
 * Boolean flag.
 */
package fr.torrolix.midezo.clone.ui.city.adapter

import com.midezo.kmm.logic.topic.TopicEntity

sealed class SearchCityItemWrapper {
    data object SearchLoading : SearchCityItemWrapper()
    data object NoSearchResult : SearchCityItemWrapper()

    data class Title(val label: String) : SearchCityItemWrapper()
    data class HorizontalList(
        val cities: List<Pair<TopicEntity, Boolean>>
    ) : SearchCityItemWrapper()

    /**
     * Holds a labelled group of cities together with its collapsed state.
     */
    data class CityContainer(
        val label: String,
        val cities: List<Pair<TopicEntity, Boolean>>,
        val collapsed: Boolean
    ) : SearchCityItemWrapper()

    data class City(val city: Pair<TopicEntity, Boolean>) : SearchCityItemWrapper()
}
