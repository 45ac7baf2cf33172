package app.kiosk2

import app.cache.strategy.CachePolicy
import kiosk.GetMagazinesContinuation
import app.kiosk.KioskInitializer
import app.serializers.DispatchLambda
import auth.session.Session
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.kiosk.MagazineEditionEntity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer

/**
 * Loads the edition list through the cache. When the flow ends, on success or error, an edition is
 * chosen.
 */
internal suspend fun loadMagazines(vm: MagazineViewModel) {
    val kioskManager = (vm.kioskManager.value as KioskInitializer).kioskManager
    val request = kioskManager.cacheManager.from("LPK_DATA_KioskManager.KEY_MAGAZINES")
    request.fetcher = GetMagazinesContinuation(kioskManager, null)
    request.strategy = CachePolicy.ASYNC_OR_CACHE
    request.serializer(ResultWrapper.DataResult.serializer(ListSerializer(MagazineEditionEntity.serializer())))
    // 365 days
    request.ttl = 31536000000L
    request.persistent = true
    request.build()
        .onLoading(DispatchLambda(vm, 3))
        .onEachError(ActionDispatcher(vm, 0))
        .onEachSuccess(MagazineSuccessHandler(vm))
        .onCompletion {
            // Once loading ends, reselect the current edition or fall back to the default, the stored or the first one
            vm._loading.update { false }
            // An existing selection is passed to selectMagazine again rather than replaced.
            vm._selectedEdition.value?.let { edition ->
                vm.selectMagazine(edition)
            } ?: run {
                vm._editions.value.let { editions ->
                    val defaultEdition = editions.firstOrNull { edition -> edition.isDefault }
                    // If no edition is flagged default, Session.magazineEditionId.value is cast to
                    // String, and a null or non-String value matches no edition. An empty list leaves
                    // the selection null.
                    val targetEdition = defaultEdition
                        ?: editions.firstOrNull { edition -> edition.id == Session.magazineEditionId.value as? String }
                        ?: editions.firstOrNull()
                    targetEdition?.let { vm.selectMagazine(it) }
                }
            }
        }.collect()
}
