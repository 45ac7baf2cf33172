package fr.torrolix.midezo.clone.ui.storage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.midezo.kmm.presentation.storage.StoragePresenter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class StorageViewModel : ViewModel() {

    private val storagePresenter by lazy { StoragePresenter.instantiate() }

    /**
     * The value is null until a clearCache run finishes, so observers can tell "no result yet"
     * from a result.
     */
    private val mutableClearResult = MutableStateFlow<Result<Boolean>?>(null)
    val clearCacheResult: StateFlow<Result<Boolean>?> = mutableClearResult.asStateFlow()

    /**
     * catch sits before collect, so an upstream failure becomes Result.failure instead of
     * cancelling the coroutine. Exceptions thrown inside collect are not caught by it.
     */
    fun clearCache() = viewModelScope.launch {
        mutableClearResult.value = null
        // The clear runs at once on this thread, so collectors are let see the null before an
        // equal result replaces it.
        yield()
        storagePresenter
            .clearDataCache()
            .catch { throwable ->
                mutableClearResult.value = Result.failure(throwable)
            }
            .collect { isCleared ->
                mutableClearResult.value = Result.success(isCleared)
            }
    }
}
