/*
 * Clears cached data, either as a flow that emits true when done or as a scoped call that reports
 * only errors and completion.
 */
package com.midezo.kmm.presentation.storage

import com.midezo.kmm.di.DI
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.presentation.PresenterScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class StoragePresenter(private val cacheManager: CacheManager) {

    private val scope by lazy { PresenterScope() }

    companion object {
        fun instantiate(): StoragePresenter {
            return DI.provideStoragePresenter()
        }
    }

    fun destroy() {
        scope.cancel("Destroyed")
    }

    /**
     * The loading and per-item callbacks are no-ops, so the emitted true never reaches the caller.
     */
    fun clearDataCache(
        onError: (error: Throwable) -> Unit,
        onCompletion: () -> Unit,
    ): Job = scope.invokeAsync(
        clearDataCache(),
        {},
        {},
        onError,
        onCompletion
    )

    fun clearDataCache(): Flow<Boolean> =
        flow {
            // Drops every cached entry whose key starts with the data prefix
            cacheManager.remove("LPK_DATA_")
            // Reached only if remove returns normally; a thrown exception ends the flow without
            // emitting.
            emit(true)
        }
}
