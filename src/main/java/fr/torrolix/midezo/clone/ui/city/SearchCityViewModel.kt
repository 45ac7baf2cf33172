/*
 * Backs a city search screen by merging three private state flows (loaded suggestions, the
 * selected city and the search state) into one flat list of item wrappers, published as items.
 * load fills the suggestions, searchFor drives the search state with a 300 ms debounce, and
 * selectCity changes the selection that saveCity later hands to the presenter. toggleCityContainer
 * edits the published list directly. The combine block reads each container's collapsed flag back
 * from that list, so an expanded section stays expanded when the flows emit again.
 */
package fr.torrolix.midezo.clone.ui.city

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.city.CitySuggestionsEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.presentation.topic.CityPresenter
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.city.adapter.SearchCityItemWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class SearchCityViewModel(context: Context) : ViewModel() {

    companion object

    private val presenter = CityPresenter.instantiate()

    private val suggestionsFlow = MutableStateFlow<CitySuggestionsEntity?>(null)
    /**
     * Starts from the presenter's favorite city and may be null, which is why every comparison
     * below uses a safe call on its id.
     */
    private val selectedCityFlow = MutableStateFlow(presenter.getFavoriteCity())
    private val itemsFlow = MutableStateFlow<List<SearchCityItemWrapper>>(listOf())
    private val searchStateFlow = MutableStateFlow<SearchState>(SearchState.Idle)
    /**
     * Holds the pending debounced search so that newer input can cancel it before it runs or while
     * it collects.
     */
    private var searchJob: Job? = null

    val items = itemsFlow.asStateFlow()
    val selectedCity = selectedCityFlow.asStateFlow()

    init {
        viewModelScope.launch {
            // Rebuilds the whole list whenever any of the three flows emits, pairing each city
            // with true when its id equals the selected city's id.
            combine(
                suggestionsFlow.asStateFlow(),
                selectedCityFlow.asStateFlow(),
                searchStateFlow.asStateFlow()
            ) { suggestions, selectedCity, searchState ->
                val items = mutableListOf<SearchCityItemWrapper>()
                when (searchState) {
                    is SearchState.Idle -> {
                        // Until load succeeds, the idle state shows nothing at all.
                        if (suggestions == null) return@combine emptyList()
                        // First section is main cities
                        items.add(SearchCityItemWrapper.HorizontalList(suggestions.mainCities.map { it to (it.id == selectedCity?.id) }))

                        // Then if available search history
                        if (suggestions.citySearchHistory.isNotEmpty()) {
                            val searchHistoryTitle = ContextCompat.getString(context, R.string.searchCity_item_recentSearches)
                            items.add(SearchCityItemWrapper.Title(searchHistoryTitle))
                            items.addAll(suggestions.citySearchHistory.map {
                                SearchCityItemWrapper.City(it to (it.id == selectedCity?.id))
                            })
                        }

                        // Then suggestions
                        val suggestionsTitle = ContextCompat.getString(context, R.string.searchCity_item_suggestions)
                        items.add(SearchCityItemWrapper.Title(suggestionsTitle))
                        // Read from the list currently shown, before this emission replaces it.
                        val cityContainers =
                            itemsFlow.value.filterIsInstance<SearchCityItemWrapper.CityContainer>()
                        items.addAll(suggestions.suggestions.map { suggestion ->
                            val matchingContainer =
                                cityContainers.firstOrNull { it.label == suggestion.title }
                            SearchCityItemWrapper.CityContainer(
                                label = suggestion.title,
                                cities = suggestion.topics.map { it to (it.id == selectedCity?.id) },
                                collapsed = matchingContainer?.collapsed != false
                            )
                        })
                    }

                    is SearchState.Loading -> {
                        items.add(SearchCityItemWrapper.SearchLoading)
                    }

                    is SearchState.Error -> {
                        // The error itself is dropped; the screen only shows a no-result item.
                        items.add(SearchCityItemWrapper.NoSearchResult)
                    }

                    is SearchState.Success -> {
                        // An empty results list yields an empty screen rather than the no-result
                        // item.
                        items.addAll(searchState.results.map {
                            SearchCityItemWrapper.City(it to (it.id == selectedCity?.id))
                        })
                    }
                }
                items
            }.collect { itemsFlow.value = it }
        }
    }

    fun load() {
        viewModelScope.launch {
            // Failures are ignored, so suggestionsFlow keeps its previous value (null on a first
            // failure).
            presenter.retrieveSuggestions()
                .onEachError { }
                .onEachSuccess { suggestionsFlow.value = it.data }
                .collect()
        }
    }

    fun saveCity() {
        viewModelScope.launch {
            // Nothing is saved when no city is selected.
            selectedCityFlow.value?.let {
                presenter.saveCity(it)
            }
        }
    }

    fun searchFor(input: String) {
        // Clearing the input ends any search, returns to the suggestions and restores the favorite
        // city, dropping an unsaved selection.
        if (input.isEmpty()) {
            searchJob?.cancel()
            searchStateFlow.value = SearchState.Idle
            selectedCityFlow.value = presenter.getFavoriteCity()
        } else if (!input.isBlank() && input.length > 1) {
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                // A keystroke within 300 ms cancels this job before Loading is set, so only the
                // last input reaches the presenter.
                delay(300)
                searchStateFlow.value = SearchState.Loading
                presenter.search(input)
                    .onEachError {
                        searchStateFlow.value = SearchState.Error(it)
                    }
                    .onEachSuccess { searchStateFlow.value = SearchState.Success(it.data) }
                    .collect()
            }
        }
    }

    fun selectCity(city: TopicEntity) {
        // Matching by id skips a new emission when a different instance of the same city is
        // tapped.
        if (city.id == selectedCityFlow.value?.id) return
        selectedCityFlow.value = city
    }

    fun toggleCityContainer(container: SearchCityItemWrapper.CityContainer) {
        val list = itemsFlow.value.toMutableList()
        // The container is looked up by label in the shown list; the toggled list
        // lasts until the next combine emission, which carries the state over.
        val index = list.indexOfFirst { it is SearchCityItemWrapper.CityContainer && it.label == container.label }
        // A label that is no longer shown, for example during a search, leaves the list untouched.
        if (index < 0) return
        val current = list[index] as SearchCityItemWrapper.CityContainer
        list[index] = current.copy(collapsed = !current.collapsed)
        itemsFlow.value = list
    }

    /**
     * Chooses which branch of the combine block builds the list: suggestions, a loading item, a
     * no-result item or the search results.
     */
    sealed class SearchState {
        data object Idle : SearchState()
        data object Loading : SearchState()
        data class Error(val error: Throwable) : SearchState()
        data class Success(val results: List<TopicEntity>) : SearchState()
    }

}
