/*
 * Holds the audio screen's data: a controller built from the current theme provider value, a
 * loadable state that starts as EMPTY, and an event stream; only read-only views are handed to
 * observers.
 */
package app.audio.ui

import androidx.lifecycle.ViewModel
import app.di.AppDependencies
import app.di.DependencyInitializer
import audio.AudioController
import ui.base.LoadableState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class AudioViewModel : ViewModel() {
    val audioRepository = AudioController(AppDependencies.themeProvider.value)
    val state = MutableStateFlow(LoadableState.EMPTY)
    val stateFlow = state.asStateFlow()
    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped.
     */
    val events = MutableSharedFlow<Any>()
    val eventFlow = events.asSharedFlow()
    val lazyState = lazy(DependencyInitializer(1))
}
