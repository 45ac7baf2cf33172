/*
 * Connects the kiosk manager to UI callbacks. Each callback method builds a result flow through
 * its same-named flow overload and passes it to the presenter scope's invokeCachable together with
 * the loading, item, error and completion handlers, then returns the resulting Job. The flow
 * overloads only forward to KioskManager, filling in page and limit from pagination constants when
 * they are omitted. The publication methods also gather tracking data from successful results and
 * wrap each paginated result into a page object. All jobs run in one lazily created scope, which
 * destroy cancels.
 */
package com.midezo.kmm.presentation.kiosk

import com.midezo.kmm.Constants
import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.kiosk.KioskManager
import com.midezo.kmm.logic.kiosk.MagazineEditionEntity
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.tracking.isNotEmpty

import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class KioskPresenter internal constructor(
    private val kioskManager: KioskManager
){
    companion object {
        /**
         * Callers outside the module get the instance from the DI container, because the
         * constructor is internal.
         */
        fun instantiate() = DI.provideKioskPresenter()
    }

    /**
     * Created on first use; this one scope is shared by every job the presenter starts, so
     * cancelling it in destroy reaches all of them.
     */
    private val presenterScope: PresenterScope by lazy { PresenterScope() }

    fun getMagazineEditions(
        strategyType: StrategyType,
        onLoading: (Boolean) -> Unit,
        onEach: (List<MagazineEditionEntity>) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // The item lambda unwraps the DataResult, so onEach receives only the edition list.
        return presenterScope.invokeCachable(
            getMagazineEditions(strategyType),
            onLoading,
            { onEach(it.data) },
            onError,
            onCompletion
        )
    }

    fun getNewspaperEditions(
        strategyType: StrategyType,
        onLoading: (Boolean) -> Unit,
        onEach: (List<NewspaperEditionEntity>) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // Same wiring as the magazine editions, backed by kioskManager.getEditions.
        return presenterScope.invokeCachable(
            getNewspaperEditions(strategyType),
            onLoading,
            { onEach(it.data) },
            onError,
            onCompletion
        )
    }

    fun getMagazinePublications(
        strategyType: StrategyType,
        magazineId: String,
        page: Int,
        limit: Int,
        onLoading: (Boolean) -> Unit,
        onEach: (MagazinePublicationPage) -> Unit,
        onTrackingData: (TrackingEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // Keeps the last non-empty tracking data, reported once the flow completes
        var tracking: TrackingEntity? = null
        // The tracking variable is local to this call, so two page requests running at once never
        // share it. The emitted page takes its page number and hasNext from each result, not from
        // the page argument.
        return presenterScope.invokeCachable(
            getMagazinePublications(
                strategyType,
                magazineId,
                page,
                limit
            ).onEachSuccess {
                // An empty tracking value never replaces one kept from an earlier success.
                if (it.tracking.isNotEmpty()) {
                    tracking = it.tracking
                }
            },
            onLoading,
            { onEach(MagazinePublicationPage(page = it.page, hasNext = it.hasNext, items = it.data)) },
            onError,
            {
                // Tracking is handed over before onCompletion runs, and is never handed over if no
                // success carried non-empty tracking.
                tracking?.let(onTrackingData)
                onCompletion()
            }
        )
    }

    fun getNewspaperPublications(
        strategyType: StrategyType,
        editionId: String,
        page: Int,
        limit: Int,
        onLoading: (Boolean) -> Unit,
        onEach: (NewspaperPublicationPage) -> Unit,
        onTrackingData: (TrackingEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // Keeps the last non-empty tracking data, reported once the flow completes
        var tracking: TrackingEntity? = null
        // Mirrors the magazine version, keyed by edition id.
        return presenterScope.invokeCachable(
            getNewspaperPublications(
                strategyType,
                editionId,
                page,
                limit
            ).onEachSuccess {
                if (it.tracking.isNotEmpty()) {
                    tracking = it.tracking
                }
            },
            onLoading,
            { onEach(NewspaperPublicationPage(page = it.page, hasNext = it.hasNext, items = it.data)) },
            onError,
            {
                // As above, onTrackingData runs first and is skipped when no tracking was kept.
                tracking?.let(onTrackingData)
                onCompletion()
            }
        )
    }

    /**
     * Returns the manager's flow unchanged; the callback overload of the same name consumes it.
     */
    fun getMagazineEditions(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<MagazineEditionEntity>>> =
        kioskManager.getMagazines(strategyType)

    fun getNewspaperEditions(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<NewspaperEditionEntity>>> =
        kioskManager.getEditions(strategyType)

    /**
     * Page and limit default to the Constants values, and the last two manager arguments are
     * always passed as null here.
     */
    fun getMagazinePublications(
        strategyType: StrategyType,
        magazineId: String,
        page: Int = Constants.PAGINATION_FIRST_PAGE,
        limit: Int = Constants.PAGINATION_DEFAULT_LIMIT
    ): ResultFlow<ResultWrapper.PaginatedResult<List<MagazinePublicationEntity>>> = kioskManager.getMagazinePublications(
        strategyType,
        magazineId,
        page,
        limit,
        null,
        null
    )

    /**
     * Backed by kioskManager.getNewspapers and keyed by edition id instead of magazine id.
     */
    fun getNewspaperPublications(
        strategyType: StrategyType,
        editionId: String,
        page: Int = Constants.PAGINATION_FIRST_PAGE,
        limit: Int = Constants.PAGINATION_DEFAULT_LIMIT
    ): ResultFlow<ResultWrapper.PaginatedResult<List<NewspaperPublicationEntity>>> = kioskManager.getNewspapers(
        strategyType,
        editionId,
        page,
        limit,
        null,
        null
    )

    fun destroy() {
        // Cancels the whole shared scope; if the scope was never used, the lazy delegate creates
        // it only to cancel it.
        presenterScope.cancel("Destroyed")
    }
}
