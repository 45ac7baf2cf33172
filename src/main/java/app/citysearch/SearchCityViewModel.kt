/*
 * Holds the state of the city search screen and turns it into the list of SearchItem rows shown to
 * the user. The three state flows citySuggestions, selectedCity and uiState are combined in
 * viewModelScope. Each change rebuilds the whole row list and stores it in searchResults. In the
 * Idle state the rows come from main cities, saved history and grouped suggestions. The other
 * states show a loader, a single no-result row or the search hits. LoadCitySuggestions and
 * SearchCityAction write into these flows.
 */
package app.citysearch

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.di.AppDependencies
import app.managers.CityBinder
import com.midezo.kmm.logic.city.CityManager
import com.midezo.kmm.logic.city.CitySuggestionsEntity
import com.midezo.kmm.logic.topic.TopicEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ui.search.SearchItem

class SearchCityViewModel(context: Context) : ViewModel() {
    /**
     * The cast throws ClassCastException if the dependency is not a CityManager.
     */
    private val cityManager =
        (AppDependencies.analyticsTracker.value as CityManager)

    val cityRepository = CityBinder(cityManager)
    val citySuggestions = MutableStateFlow<CitySuggestionsEntity?>(null)
    /**
     * Starts at the manager's favoriteCity, which is read once at construction.
     */
    val selectedCity = MutableStateFlow(cityManager.favoriteCity)
    val selectedCityFlow = selectedCity.asStateFlow()
    val searchResults = MutableStateFlow(emptyList<SearchItem>())
    val searchResultsFlow = searchResults.asStateFlow()
    val uiState: MutableStateFlow<SearchState> = MutableStateFlow(SearchState.Idle)

    private var searchJob: Job? = null

    init {

        viewModelScope.launch {
            // Observe UI State and Selected City changes
            combine(
                citySuggestions.asStateFlow(),
                selectedCity.asStateFlow(),
                uiState.asStateFlow()
            ) { suggestions, selectedTopic, searchState ->

                mutableListOf<SearchItem>().apply {
                    when (searchState) {
                        SearchState.Idle -> {
                            // Until suggestions are loaded, Idle shows no rows at all.
                            suggestions ?: return@combine emptyList<SearchItem>()

                            add(
                                SearchItem.HorizontalCityList(
                                    suggestions.mainCities.map {
                                        // Cities are matched to the selection by name, not by
                                        // object identity.
                                        Pair(it, it.name == selectedTopic?.name)
                                    }
                                )
                            )

                            val history = suggestions.citySearchHistory
                            if (history.isNotEmpty()) {

                                add(SearchItem.Title(ContextCompat.getString(context, R.string.saved_cities_title)))

                                addAll(history.map {
                                    SearchItem.CityItem(Pair(it, it.name == selectedTopic?.name))
                                })
                            }

                            add(SearchItem.Title(ContextCompat.getString(context, R.string.explorer_cities_title)))

                            // Reads the previous row list to keep each group's collapsed state
                            // across rebuilds. searchResults is not a combine input, so this read
                            // alone triggers no rebuild.
                            val groups = searchResults.value.filterIsInstance<SearchItem.CityGroup>()
                            addAll(suggestions.suggestions.map {
                                val vr = groups.firstOrNull { g -> g.label == it.title }
                                // A group starts collapsed unless a group with the same label was
                                // already present and expanded. For example, a title not seen
                                // before gives collapsed = true.
                                SearchItem.CityGroup(
                                    it.topics.map { Pair(it, it.name == selectedTopic?.name) }, it.title,
                                    collapsed = !(vr != null && !vr.collapsed)
                                )
                            })
                        }

                        SearchState.Loading -> {
                            add(SearchItem.SearchLoading)
                        }

                        is SearchState.Error -> {
                            // Error shows a single no-result row, and the throwable itself is not
                            // displayed.
                            add(SearchItem.NoSearchResult)
                        }

                        is SearchState.Success -> {
                            addAll(
                                searchState.results.map {
                                    SearchItem.CityItem(Pair(it, it.name == selectedTopic?.name))
                                }
                            )
                        }
                    }
                }
            }.collect {
                // Because the Idle branch reads searchResults, this write supplies the collapsed
                // flags for the next rebuild.
                searchResults.value = it
            }
        }
    }

    sealed class SearchState {
        data object Loading : SearchState()
        data class Success(val results: List<TopicEntity>) : SearchState()
        data class Error(val error: Throwable) : SearchState()
        data object Idle : SearchState()
    }
}
