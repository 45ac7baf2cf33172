package app.search

import androidx.lifecycle.ViewModel
import app.di.AppDependencies
import app.menu.MenuController
import com.midezo.kmm.logic.menu.MenuManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.base.LoadableState

/**
 * Holds the menu screen state as flows.
 */
class MenuViewModel : ViewModel() {
    val menuCache: MenuController
    val uiState: MutableStateFlow<LoadableState>
    val menuState: MutableStateFlow<LoadableState>
    val menuStateFlow: StateFlow<LoadableState>
    val eventChannel: MutableSharedFlow<Any>
    val events: SharedFlow<Any>

    init {
        // Throws ClassCastException if the dependency does not hold a MenuManager.
        val menuManager = AppDependencies.menuManager.value as MenuManager
        menuCache = MenuController(menuManager)
        // Both state flows start as LoadableState.EMPTY.
        uiState = MutableStateFlow(LoadableState.EMPTY)
        menuState = MutableStateFlow(LoadableState.EMPTY)
        // Read-only view of menuState.
        menuStateFlow = menuState.asStateFlow()
        // No replay and no extra buffer, so an event emitted while nothing collects is lost.
        eventChannel = MutableSharedFlow()
        events = eventChannel.asSharedFlow()
    }
}
