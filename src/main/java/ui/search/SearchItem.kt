/*
 * Defines the row kinds of a search result list: titles, a horizontal city list, collapsible city
 * groups, single cities, and no-result and loading markers.
 */
package ui.search

import com.midezo.kmm.logic.topic.TopicEntity
import util.Pair2

internal sealed class SearchItem {
    data class Title(val label: String) : SearchItem()
    data class HorizontalList(val cities: ArrayList<Pair2<TopicEntity, Boolean>>) : SearchItem()
    data class CityContainer(val label: String, val cities: List<Pair2<TopicEntity, Boolean>>, val collapsed: Boolean) : SearchItem()
    data class City(val city: Pair2<TopicEntity, Boolean>) : SearchItem()
    data object NoSearchResult : SearchItem()
    data object SearchLoading : SearchItem()
}
