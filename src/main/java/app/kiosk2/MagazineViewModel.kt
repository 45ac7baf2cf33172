/*
 * Holds the magazine kiosk state as read-only StateFlows over public mutable flows, which
 * loadMagazines writes, and loads pages through MagazinePageLoader. Choosing an edition stores it
 * and reloads page one. A view is tracked once unless forced.
 */
package app.kiosk2

import androidx.lifecycle.viewModelScope
import app.di.LazyProvider
import app.pagination.PaginatedViewModel
import analytics.TrackerManager
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.kiosk.MagazineEditionEntity
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MagazineViewModel : PaginatedViewModel<MagazinePublicationEntity>() {
    /**
     * loadMagazines reads this value as a KioskInitializer to reach its kioskManager.
     */
    val kioskManager = lazy(LazyProvider(2))

    val _editions = MutableStateFlow<List<MagazineEditionEntity>>(emptyList())
    val editionsFlow: StateFlow<List<MagazineEditionEntity>> = _editions.asStateFlow()

    val _selectedEdition = MutableStateFlow<MagazineEditionEntity?>(null)
    val selectedEditionFlow: StateFlow<MagazineEditionEntity?> = _selectedEdition.asStateFlow()

    val _loading = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loading.asStateFlow()

    override fun createPageLoader(): (Int, Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<MagazinePublicationEntity>>> =
        MagazinePageLoader(this)

    fun selectMagazine(edition: MagazineEditionEntity) {
        // The edition is stored before loadPage(1, true), so the forced reload of page one starts
        // only after the new selection is in place.
        viewModelScope.launch(Dispatchers.IO) {
            _selectedEdition.update { edition }
            loadPage(1, true)
        }
    }

    fun trackView(force: Boolean) {
        val (isTracked, trackingData) = _trackingState.value

        // Example: state (true, data) with force false skips. With force true it tracks again. A
        // null trackingData or no selected edition skips in every case.
        if ((force || !isTracked) && trackingData != null) {
            _selectedEdition.value?.let { edition ->
                TrackerManager.instance.trackEdition(edition, trackingData)
                _trackingState.update { it.copy(first = true) }
            }
        }
    }
}
