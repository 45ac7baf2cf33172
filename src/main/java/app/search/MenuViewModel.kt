package app.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.menu.MenuController
import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.menu.MenuSectionEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import listeners.MenuRow
import ui.base.LoadableState

/**
 * Holds the menu screen state as flows.
 */
class MenuViewModel : ViewModel() {
    val menuController: MenuController
    val uiState: MutableStateFlow<LoadableState<List<MenuSectionEntity>>>
    val menuState: MutableStateFlow<LoadableState<List<MenuRow>>>
    val menuStateFlow: StateFlow<LoadableState<List<MenuRow>>>
    val eventChannel: MutableSharedFlow<Throwable>
    val events: SharedFlow<Throwable>

    init {
        // The app's container builds the menu manager on the content client.
        menuController = MenuController(DI.provideMenuManager())
        // Both state flows start as LoadableState.EMPTY.
        uiState = MutableStateFlow(LoadableState.EMPTY)
        menuState = MutableStateFlow(LoadableState.EMPTY)
        // Read-only view of menuState.
        menuStateFlow = menuState.asStateFlow()
        // No replay; the extra buffer keeps an error emitted (tryEmit) while nothing collects.
        eventChannel = MutableSharedFlow(extraBufferCapacity = 1)
        events = eventChannel.asSharedFlow()
    }

    /** The load errors, for the screen's retry dialog. */
    val errors: SharedFlow<Throwable> get() = events

    fun loadMenu() {
        viewModelScope.launch(Dispatchers.IO) { loadMenuCoroutine(this@MenuViewModel) }
    }

    fun retry() = loadMenu()
}
