/*
 * Drives the kiosk screen: it fetches magazine editions into magazines, tracks loading, then picks
 * an edition whose publications are paged by the base class using query. Every selection, even
 * re-selecting the current edition, reloads page 1. trackView reports a view of the selected
 * edition once unless forced, and only when tracking data and a selection both exist.
 */
package fr.torrolix.midezo.clone.ui.kiosk

import androidx.lifecycle.viewModelScope
import com.midezo.kmm.Constants
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.kiosk.MagazineEditionEntity
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import com.midezo.kmm.presentation.kiosk.KioskPresenter
import analytics.TrackerManager
import fr.torrolix.midezo.clone.ui.shared.pagination.PaginatedViewModel
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MagazineViewModel : PaginatedViewModel<MagazinePublicationEntity>() {
    private val kioskPresenter: KioskPresenter by lazy {
        KioskPresenter.instantiate()
    }

    private val mutableMagazines = MutableStateFlow<List<MagazineEditionEntity>>(emptyList())
    val magazines: StateFlow<List<MagazineEditionEntity>> = mutableMagazines.asStateFlow()

    private val mutableSelectedMagazine = MutableStateFlow<MagazineEditionEntity?>(null)
    val selectedMagazine: StateFlow<MagazineEditionEntity?> = mutableSelectedMagazine.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    /**
     * Runs on the IO dispatcher and returns the Job so callers can join or cancel it.
     */
    fun loadMagazines(): Job = viewModelScope.launch(Dispatchers.IO) {
        kioskPresenter
            .getMagazineEditions(StrategyType.ASYNC_OR_CACHE)
            .onLoading { loading -> mutableLoading.value = loading }
            .onEachError { mutableLoading.update { false } }
            .onEachSuccess { success -> mutableMagazines.update { success.data } }
            .onCompletion {
                // onCompletion also runs after an error or cancellation, so loading is cleared and
                // a selection is still attempted when the fetch failed.
                mutableLoading.update { false }

                // Keep the current selection, otherwise pick the default edition, then the configured one, then the first
                val selected = mutableSelectedMagazine.value
                if (selected == null) {
                    // Example: with edition A first but not default and B marked default, B is
                    // chosen.
                    val defaultMagazine = mutableMagazines.value.firstOrNull { edition -> edition.default }
                        ?: mutableMagazines.value.firstOrNull { edition -> edition.id == Constants.KIOSK_DEFAULT_MAGAZINE_EDITION_ID }
                        ?: mutableMagazines.value.firstOrNull()

                    // An empty list leaves the selection null and loads no page.
                    defaultMagazine?.let { edition -> selectMagazine(edition) }
                } else {
                    // Reloads page 1 for the kept edition, whose object may predate the refreshed
                    // list.
                    selectMagazine(selected)
                }
            }
            .collect()
    }

    fun loadMore(): Job = viewModelScope.launch(Dispatchers.IO) { loadMoreResults() }

    fun refresh() {
        loadPage(1, true)
    }

    fun selectMagazine(edition: MagazineEditionEntity): Job = viewModelScope.launch(Dispatchers.IO) {
        mutableSelectedMagazine.update { edition }
        // Set before loadPage so query reads this edition's id.
        loadPage(1, true)
    }

    /**
     * Each page comes from getMagazinePublications for the selected edition's id, or an empty id
     * when none is selected; forceRefresh is not used and ASYNC_OR_CACHE always applies.
     */
    override val query: (Int, Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<MagazinePublicationEntity>>>
        get() = { page, forceRefresh ->
            kioskPresenter.getMagazinePublications(StrategyType.ASYNC_OR_CACHE, mutableSelectedMagazine.value?.id.orEmpty(), page)
        }

    override fun trackView(forceTracking: Boolean) {
        val (tracked, tracking) = trackingData.value
        // Example: already tracked and not forced returns here; forcing sends the event again.
        if (forceTracking.not() && tracked) return
        if (tracking == null) return

        // Without a selection nothing is sent and the tracked flag stays false, so a later call
        // can still send it.
        val edition = mutableSelectedMagazine.value ?: return
        TrackerManager.instance.trackKioskEditionView(edition, tracking)
        // Only the first value changes, so the tracking data stays for forced calls.
        trackingData.update { v -> v.copy(first = true) }
    }
}
