/*
 * Loads pages through a loader that each subclass supplies, and exposes the merged results as
 * state and load errors as one-shot events. loadNextPage reads the current state and asks loadPage
 * for the next page number. loadPage cancels any running job and collects the loader's flow on the
 * IO dispatcher. Each flow callback rewrites stateFlow: loading sets the flag, and a force refresh
 * also clears the list; page 1 replaces the list and later pages append to it; errors clear the
 * flag and are sent to events.
 */
package app.pagination

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.collectFlow
import app.flow.wrap
import app.tracking.TrackingValidator
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.tracking.TrackingEntity
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class PaginatedViewModel<T> : ViewModel() {
    /**
     * Holds a flag and a tracking entity; each page-1 success with valid tracking sets them to
     * false and that entity.
     */
    private val trackingState = MutableStateFlow(Pair<Boolean, TrackingEntity?>(false, null))

    /**
     * Called again on every loadPage, so each request gets a fresh loader.
     */
    abstract fun createPageLoader(): (page: Int, force: Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<T>>>

    /**
     * Starts unset (page -1, hasNext false), so loadNextPage does nothing until loadPage is called
     * directly.
     */
    private val stateFlow =
        MutableStateFlow(
            PaginatedState<T>(
                loading = false,
                forceRefresh = false,
                fullList = emptyList(),
                lastPage = emptyList(),
                page = -1,
                hasNext = false
            )
        )

    val state = stateFlow.wrap()

    /**
     * The running load; each loadPage cancels it before starting a new one.
     */
    private var job: Job? = null

    /**
     * Has no replay, so an error emitted while nothing collects events is lost.
     */
    private val errorChannel = MutableSharedFlow<Throwable>()

    val events = errorChannel.asSharedFlow()

    fun loadNextPage() {
        // Loads only when state is not the initial one, no load is running and the last result
        // reported more pages.
        stateFlow.value.let { curr ->
            if (curr != PaginatedState<T>(
                    loading = false,
                    forceRefresh = false,
                    fullList = emptyList(),
                    lastPage = emptyList(),
                    page = -1,
                    hasNext = false
                ) && !curr.loading && curr.hasNext
            ) {
                // maxOf maps page -1 to 0, so after a failed force refresh (page -1, hasNext still
                // true) this loads page 1; from page 2 it loads page 3.
                loadPage(maxOf(curr.page, 0) + 1)
            }
        }
    }

    fun loadPage(page: Int, forceRefresh: Boolean = false) {
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            createPageLoader().invoke(page, forceRefresh)
                .onLoading {
                    // A force refresh clears the list and resets page to -1 as soon as loading
                    // starts, so the list is rebuilt from the new results.
                    stateFlow.update { curr ->
                        curr.copy(
                            loading = true,
                            fullList = if (forceRefresh) emptyList() else curr.fullList,
                            lastPage = if (forceRefresh) emptyList() else curr.lastPage,
                            page = if (forceRefresh) -1 else curr.page,
                            forceRefresh = forceRefresh
                        )
                    }
                }
                .onEachSuccess {
                    if (TrackingValidator.isValid(it.tracking)) {
                        val tracking = it.tracking
                        // Tracking is kept only from the first page.
                        if (page == 1) {
                            trackingState.update { Pair(false, tracking) }
                        }
                    }
                }
                .onEachSuccess {
                    stateFlow.update { curr ->
                        when (page) {
                            // Page 1 replaces the list; later pages append, e.g. 20 items plus a
                            // 20-item page 2 gives 40, with lastPage holding only those 20.
                            1 -> curr.copy(
                                loading = false,
                                fullList = it.result,
                                lastPage = it.result,
                                page = page,
                                hasNext = it.hasNext
                            )

                            else -> curr.copy(
                                loading = false,
                                fullList = curr.fullList + it.result,
                                lastPage = it.result,
                                page = page,
                                hasNext = it.hasNext
                            )
                        }
                    }
                }
                .onEachError { throwable ->
                    stateFlow.update { curr ->
                        curr.copy(
                            loading = false,
                        )
                    }
                    // Emitted in its own coroutine so the flow callback does not wait for the
                    // emit.
                    viewModelScope.launch { errorChannel.emit(throwable) }
                }
                .collectFlow()
        }
    }
}
