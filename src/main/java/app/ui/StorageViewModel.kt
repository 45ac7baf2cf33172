/*
 * Owns the cache handle and the result of the last clear attempt, exposed read-only through
 * uiState.
 */
package app.ui

import androidx.lifecycle.ViewModel
import app.cache.CacheInfo
import app.di.RestProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StorageViewModel : ViewModel() {

    /**
     * The cache handle is created on first read, by invoking RestProvider(1) as a factory
     * function.
     */
    @Suppress("UNCHECKED_CAST")
    val cacheInfo: CacheInfo by lazy(RestProvider(1) as () -> CacheInfo)
    /**
     * Stays null until a clear finishes, then holds success or failure written by
     * ClearCacheCoroutine.
     */
    val state: MutableStateFlow<Result<Boolean>?> = MutableStateFlow(null)
    val uiState: StateFlow<Result<Boolean>?> = state.asStateFlow()

}
