/*
 * Loads the menu sections for the menu screen and publishes them as a LoadableState flow, sending
 * failures to a separate error stream. loadMenu starts a collection on the IO dispatcher. The
 * presenter's result flow drives the loading flag and the list through callbacks, and each
 * callback updates the shared state by copying its current value.
 */
package fr.torrolix.midezo.clone.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.menu.MenuSectionEntity
import com.midezo.kmm.presentation.menu.MenuPresenter
import ui.base.LoadableState
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class MenuViewModel : ViewModel() {

    private val menuPresenter = MenuPresenter.instantiate()

    private val menuItemsState = MutableStateFlow<LoadableState<List<MenuSectionEntity>>>(LoadableState.EMPTY)
    val menuItems: StateFlow<LoadableState<List<MenuSectionEntity>>> = menuItemsState.asStateFlow()

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never suspends or fails. If errors
     * arrive faster than they are collected, only the newest one is kept.
     */
    private val errorsEvents = MutableSharedFlow<Throwable>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val errors: SharedFlow<Throwable> = errorsEvents.asSharedFlow()

    fun loadMenu() {
        viewModelScope.launch(Dispatchers.IO) {
            // CACHE_OR_ASYNC can deliver more than one success, for example cached data followed
            // by fresh data, and each success replaces the list.
            menuPresenter.getMenu(StrategyType.CACHE_OR_ASYNC)
                .onLoading {
                    // copy keeps the current list, so toggling the loading flag does not hide
                    // sections that are already shown.
                    menuItemsState.value = menuItemsState.value.copy(isLoading = it)
                }
                .onEachSuccess {
                    menuItemsState.value = menuItemsState.value.copy(isLoading = false, value = it)
                }
                .onEachError {
                    errorsEvents.tryEmit(it)
                }
                .onStart {
                    // onStart runs before anything upstream is emitted. Each loadMenu call
                    // therefore clears the list and shows loading before the first result arrives.
                    menuItemsState.value = menuItemsState.value.copy(isLoading = true, value = emptyList())
                }
                .collect()
        }
    }
}
