/*
 * Backs a paginated list of newspaper publications for one chosen edition, fetched through a
 * lazily built NewspaperCache, and pairs each mutable state flow with a read-only StateFlow view
 * for observers. selectEdition stores the edition and then reloads page 1. The page loader reads
 * the stored edition's link when it runs, so this order decides which edition is loaded.
 * trackSelectedEdition reports the selected edition once, keeping the flag in trackingState, until
 * a forced call.
 */
package app.kiosk2

import androidx.lifecycle.viewModelScope
import app.pagination.PaginatedViewModel
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import analytics.TrackerManager
import flowutils.asCommonStateFlow

class NewspaperViewModel : PaginatedViewModel<NewspaperPublicationEntity>() {
    
    private val cache by lazy {
        NewspaperCache()
    }
    
    val editionsState = MutableStateFlow<List<NewspaperEditionEntity>>(emptyList())
    val editions: StateFlow<List<NewspaperEditionEntity>> = editionsState.asCommonStateFlow()
    
    val selectedEditionState = MutableStateFlow<NewspaperEditionEntity?>(null)
    val selectedEdition: StateFlow<NewspaperEditionEntity?> = selectedEditionState.asCommonStateFlow()
    
    val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asCommonStateFlow()

    /**
     * The edition link is read on each call rather than captured, so a null link is passed to the
     * cache when no edition is selected.
     */
    override fun createPageLoader(): (Int, Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<NewspaperPublicationEntity>>> = { page, sortValue ->
        val edition = selectedEditionState.value?.link
        cache.getEditionList(edition)
    }
    
    fun selectEdition(edition: NewspaperEditionEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            selectedEditionState.update { edition }
            loadPage(1, true)
        }
    }

    // Sends the tracking of the selected edition once, unless forced.
    fun trackSelectedEdition(force: Boolean) {
        // first tells whether the edition was already tracked, and second holds the tracking data
        // needed to send it.
        val (alreadyTracked, tracking) = trackingState.value
        if (!force && alreadyTracked) {
            return
        }
        if (tracking == null) {
            return
        }
        val edition = selectedEditionState.value ?: return
        TrackerManager.trackEdition(edition, tracking)
        trackingState.update { it.copy(first = true) }
    }

}
