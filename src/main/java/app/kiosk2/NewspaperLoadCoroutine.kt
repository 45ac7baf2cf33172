/*
 * Loads the newspaper edition list through the kiosk cache manager, refreshing asynchronously with
 * cache fallback and storing the result persistently. Loading, error and success events go to
 * dispatchers bound to the view model. collect returns only after the completion block has settled
 * the selection.
 */
package app.kiosk2

import app.cache.strategy.CachePolicy
import app.dispatchers.ErrorDispatcher
import kiosk.GetEditionsContinuation
import app.kiosk.KioskInitializer
import auth.session.Session
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer

internal suspend fun loadEditions(vm: NewspaperViewModel) {
    // The view model's cache value must be a KioskInitializer, or the cast throws.
    val manager = vm.cache.value as KioskInitializer

    val kioskManager = manager.kioskManager
    val request = kioskManager.cacheManager.from("LPK_DATA_KioskManager.KEY_EDITIONS")
    request.fetcher = GetEditionsContinuation(kioskManager, null)
    request.strategy = CachePolicy.ASYNC_OR_CACHE
    request.serializer(ResultWrapper.DataResult.serializer(ListSerializer(NewspaperEditionEntity.serializer())))
    // 365 days
    request.ttl = 31536000000L
    request.persistent = true
    request.build()
        .onLoading(LoadingDispatcher(vm, 0))
        .onEachError(ErrorDispatcher(vm, 2))
        .onEachSuccess(NewspaperSuccessHandler(vm))
        .onCompletion {
            // Once loading ends, reselect the current edition or fall back to the default, the stored or the first one
            vm.loadingState.update { false }
            vm.selectedEditionState.value?.let { edition ->
                vm.selectEdition(edition)
            } ?: run {
                vm.editionsState.value.let { editions ->
                    val defaultEdition = editions.firstOrNull { edition -> edition.isDefault }
                    // Example: editions [A, B(default)] pick B. With no default, the edition whose
                    // id equals the stored session id read as a String is picked, otherwise the
                    // first one. An empty list selects nothing.
                    val targetEdition = defaultEdition
                        ?: editions.firstOrNull { edition -> edition.id == Session.newspaperEditionId.value as? String }
                        ?: editions.firstOrNull()
                    targetEdition?.let { vm.selectEdition(it) }
                }
            }
        }.collect()
}
