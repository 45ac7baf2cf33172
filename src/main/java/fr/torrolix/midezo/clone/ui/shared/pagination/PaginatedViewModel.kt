/*
 * Serves as a base for list screens that load page by page. Subclasses supply query, and loadPage
 * runs it on the IO dispatcher, folding loading flags and results into paginatedState and sending
 * failures to errors. Each loadPage cancels the previous job, so only the latest request keeps
 * updating state. loadMoreResults asks for the next page only after one has loaded and while
 * hasNext holds. Tracking from page 1 is published in trackingData.
 */
package fr.torrolix.midezo.clone.ui.shared.pagination

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.tracking.isNotEmpty
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class PaginatedViewModel<T> : ViewModel() {

    /**
     * loadPage only ever writes false into the first slot, paired with page 1's tracking.
     */
    val trackingData = MutableStateFlow(false to null as TrackingEntity?)

    val _paginatedState = MutableStateFlow(PaginatedState.idle<T>())
    val paginatedState = _paginatedState.asStateFlow()
    private var loadJob: Job? = null

    /**
     * Has no buffer, so emit suspends until every current collector takes the error.
     */
    val _errors = MutableSharedFlow<Throwable>()

    val errors = _errors.asSharedFlow()

    /**
     * Receives the page number, starting at 1 because page 1 replaces the list, and the
     * forceRefresh flag passed to loadPage.
     */
    abstract val query: (page: Int, forceRefresh: Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<T>>>


    fun clearState() {
        _paginatedState.update { PaginatedState.idle() }
    }

    abstract fun trackView(forceTracking: Boolean)

    fun loadMoreResults() {
        // The check compares the state with a fresh idle state by data-class equality. For
        // example, after page 2 has loaded with hasNext true and nothing loading, it requests page
        // 3.
        if (paginatedState.value != PaginatedState.idle<T>() && !paginatedState.value.loading && paginatedState.value.hasNext) {
            loadPage(paginatedState.value.page + 1, false)
        }
    }

    fun loadPage(page: Int, forceRefresh: Boolean) {
        // Cancelling stops a stale request, such as page 3 still loading during a refresh of page
        // 1, from writing over newer results.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            query(page, forceRefresh)
                .onLoading { loading ->
                    _paginatedState.update { state ->
                        state.copy(loading = loading, forceRefresh = forceRefresh)
                    }
                }
                .onEachSuccess { result ->
                    if (result.tracking.isNotEmpty()) {
                        // Only the first page's tracking is kept, so later pages do not replace
                        // it.
                        if (page == 1) {
                            trackingData.update { false to result.tracking }
                        }
                    }
                }
                .onEachSuccess { result ->
                    _paginatedState.update { state ->
                        // The first page replaces the list, later pages are appended
                        state.copy(
                            loading = false,
                            forceRefresh = forceRefresh,
                            fullList = if (page == 1) result.data else state.fullList + result.data,
                            lastPage = result.data,
                            page = page,
                            hasNext = result.hasNext
                        )
                    }
                }
                .onEachError { e ->
                    viewModelScope.launch {
                        // Launching in viewModelScope lets the suspending emit run from this
                        // callback and keeps it outside loadJob, so cancelling loadJob does not
                        // cancel it.
                        _errors.emit(e)
                    }
                }
                .collect()
        }
    }
}
