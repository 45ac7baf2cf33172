/*
 * Drives the search screen. Text input is debounced into either a paginated text search or a
 * lookup of a single article by id. searchFor stores the input and restarts a delayed job. The
 * inherited pagination calls query, which reads that stored input, while ids prefixed with "#"
 * fill singleArticle instead. Search tracking fires at most once unless forced.
 */
package fr.torrolix.midezo.clone.ui.menu

import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.presentation.article.ArticlePresenter
import analytics.TrackerManager
import fr.torrolix.midezo.clone.ui.shared.article.PaginatedArticlesViewModel
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SearchViewModel : PaginatedArticlesViewModel() {

    companion object {
        /**
         * Typing pauses shorter than this cancel the pending search, so only the last input is
         * queried.
         */
        private const val SEARCH_DELAY_MS = 300L
    }

    private var searchJob: Job? = null

    private val inputState = MutableStateFlow("")
    val input: StateFlow<String> = inputState.asStateFlow()

    private val singleArticleState = MutableStateFlow<ArticleDetailsEntity?>(null)
    val singleArticle: StateFlow<ArticleDetailsEntity?> = singleArticleState.asStateFlow()
    fun clearSingleArticle() {
        singleArticleState.value = null
    }

    /**
     * The Boolean argument is ignored. The lambda reads inputState when the page loads, so it uses
     * the latest text rather than the text that started the job.
     */
    override val query: (Int, Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<ArticleEntity>>> =
        { page, _ ->
            ArticlePresenter.instantiate().searchArticle(inputState.value, page)
        }

    private fun loadArticleById(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            ArticlePresenter.instantiate().getArticleDetails(StrategyType.ASYNC_OR_CACHE, id)
                .onEachSuccess { article ->
                    singleArticleState.value = article.data
                }
                .collect()
        }
    }

    fun searchFor(input: String) {
        inputState.value = input

        // The pending job is cancelled even for 1- or 2-character input. For example, with "ab"
        // the earlier "abc" search is dropped, no new search starts and the old results stay.
        searchJob?.cancel()
        if (input.isEmpty()) {
            clearState()
        } else if (input.length > 2) {
            // Debounce articles retrieval, cancelling any pending search
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                delay(SEARCH_DELAY_MS)
                // For example, "#123" passes the length check (4 > 2) and looks up id "123". "#1"
                // is too short to trigger any lookup.
                if (input.startsWith("#")) {
                    // Search by id
                    val id = input.substring(1)
                    // loadArticleById launches its own coroutine in viewModelScope, so cancelling
                    // searchJob after the delay does not stop a fetch that has already started.
                    loadArticleById(id)
                } else {
                    // Search by text
                    loadPage(1, false)
                }
            }
        }
    }

    fun loadMoreSearchResults() {
        loadMoreResults()
    }

    override fun trackView(forceTracking: Boolean) {
        // trackingData holds an already-tracked flag and the tracking data. A view is tracked only
        // when forced or not yet tracked, and only when the data is present.
        val shouldTrack = forceTracking || !trackingData.value.first
        val trackData = trackingData.value.second

        if (!shouldTrack) {
            return
        } else if (trackData == null) {
            return
        }

        // Blank input skips tracking and leaves the flag unset, so a later call with real text can
        // still track.
        inputState.value.ifBlank { null }?.let {
            TrackerManager.instance.trackSearch(it, trackData)
            trackingData.value = trackingData.value.copy(first = true)
        }
    }

}
