/*
 * Exposes a kiosk screen's newspaper editions, the chosen edition, a loading flag and a paged list
 * of that edition's publications as state flows. loadEditions fetches the editions through the
 * presenter and then picks one, which goes through selectEdition. selectEdition stores the edition
 * and reloads page 1. The query reads the stored edition id on every page fetch, so pages only
 * follow an edition once one is selected. trackView reports an edition view once, unless forced.
 */
package fr.torrolix.midezo.clone.ui.kiosk

import androidx.lifecycle.viewModelScope
import com.midezo.kmm.Constants
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import com.midezo.kmm.presentation.kiosk.KioskPresenter
import analytics.TrackerManager
import fr.torrolix.midezo.clone.ui.shared.pagination.PaginatedViewModel
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NewspaperViewModel : PaginatedViewModel<NewspaperPublicationEntity>() {
    /**
     * Created on first use, so the presenter is only built once a load or page fetch runs.
     */
    private val kioskPresenter: KioskPresenter by lazy { KioskPresenter.instantiate() }

    private val mutableEditions = MutableStateFlow<List<NewspaperEditionEntity>>(emptyList())
    val editions: StateFlow<List<NewspaperEditionEntity>> = mutableEditions.asStateFlow()

    private val mutableSelectedEdition = MutableStateFlow<NewspaperEditionEntity?>(null)
    val selectedEdition: StateFlow<NewspaperEditionEntity?> = mutableSelectedEdition.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    /**
     * A new lambda on each read; the refresh flag is not used, and the edition id is read when a
     * page is fetched, so paging follows the latest selection.
     */
    override val query: (Int, Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<NewspaperPublicationEntity>>>
        get() = { page, refresh ->
            kioskPresenter.getNewspaperPublications(StrategyType.ASYNC_OR_CACHE, mutableSelectedEdition.value?.id.orEmpty(), page)
        }

    fun loadEditions() = viewModelScope.launch(Dispatchers.IO) {
        kioskPresenter.getNewspaperEditions(StrategyType.ASYNC_OR_CACHE)
            .onLoading { mutableLoading.value = true }
            .onEachError { mutableLoading.value = false }
            .onEachSuccess { mutableEditions.value = it.data; mutableLoading.value = false }
            .onCompletion {
                // Runs after success and error alike, so the flag ends false even if no success
                // arrived.
                mutableLoading.value = false
                // Keep the current edition, otherwise fall back to the flagged default, the configured default id, then the first one
                mutableSelectedEdition.value?.apply { selectEdition(this) } ?: run {
                    mutableEditions.value
                        .firstOrNull { it.default == true }
                        ?.apply { selectEdition(this) }
                        ?: mutableEditions.value
                            .firstOrNull { it.id == Constants.KIOSK_DEFAULT_NEWSPAPER_EDITION_ID }
                            ?.apply { selectEdition(this) }
                        ?: mutableEditions.value.firstOrNull()?.apply { selectEdition(this) }
                }
            }
            .collect()
    }

    /**
     * Only moves the inherited paging step off the main thread.
     */
    fun loadMore() = viewModelScope.launch(Dispatchers.IO) { loadMoreResults() }

    fun refresh() { loadPage(1, true) }

    fun selectEdition(edition: NewspaperEditionEntity) = viewModelScope.launch(Dispatchers.IO) {
        // Compared with equals, so an equal edition object counts as the same one and keeps its
        // rows.
        val another = edition != mutableSelectedEdition.value
        mutableSelectedEdition.value = edition
        // Another edition has no publications yet (the screen clears its rows once it is selected):
        // a failed load then leaves none listed, not a state equal to the old edition's, which the
        // screen would never hear of.
        if (another) _paginatedState.update { it.copy(loading = true, fullList = emptyList(), lastPage = emptyList()) }
        loadPage(1, true)
    }

    override fun trackView(forceTracking: Boolean) {
        val (alreadyTracking, trackingEntity) = trackingData.value
        // Already tracked and not forced: nothing is sent.
        if (!forceTracking && alreadyTracking) return

        trackingEntity ?: return
        // With no tracking entity or no selected edition, nothing is sent and the flag stays
        // unset, so a later call can still track.
        val edition = mutableSelectedEdition.value ?: return

        TrackerManager.instance.trackKioskEditionView(edition, trackingEntity)

        // Retries compareAndSet until the first flag is set without overwriting a concurrent
        // change to the pair's second value.
        while (true) {
            val currentValue = this.trackingData.value
            if (this.trackingData.compareAndSet(currentValue, currentValue.copy(first = true))) break
        }
    }
}
