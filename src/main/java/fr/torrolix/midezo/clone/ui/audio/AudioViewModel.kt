/*
 * Exposes the audio page's blocks as a loadable state flow and its errors as a shared flow, both
 * fed by one presenter stream, and keeps a first-seen flag in preferences. loadAudio starts the
 * stream in viewModelScope on the IO dispatcher. Loading changes and successful data are merged
 * into the current state, and errors are pushed to the error flow.
 */
package fr.torrolix.midezo.clone.ui.audio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import com.midezo.kmm.di.DI
import com.midezo.kmm.presentation.audio.AudioPresenter
import ui.base.LoadableState
import fr.priralin.kmm.core.storage.PreferenceStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AudioViewModel : ViewModel() {
    private val presenter = AudioPresenter.instantiate()

    /**
     * Starts as LoadableState.EMPTY. Changes go through update with copyState, so a loading change
     * keeps the current data and new data keeps the current loading flag.
     */
    private val mutableAudioItems = MutableStateFlow<LoadableState<List<AudioPageBlockEntity>>>(LoadableState.EMPTY)
    val audioItems = mutableAudioItems.asStateFlow()

    // The buffer lets tryEmit hand an error to a waiting collector; without it tryEmit fails.
    private val mutableErrors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    val errors = mutableErrors.asSharedFlow()

    /**
     * Lazy, so DI.preferenceStorage is resolved only on the first read or write of firstSeen.
     */
    private val preferences: PreferenceStorage by lazy { DI.preferenceStorage }

    /**
     * Reads true until the key has been written, so the very first read returns true.
     */
    var firstSeen: Boolean
        get() = preferences.getBoolean("audio_first_seen", true)
        set(state) {
            preferences.putBoolean("audio_first_seen", state)
        }

    fun loadAudio() {
        // viewModelScope cancels the collection when the ViewModel is cleared. Each call launches
        // its own collection updating the same state.
        viewModelScope.launch(Dispatchers.IO) {
            // collect with no action only drives the chain; results reach observers through the
            // callbacks into the two flows.
            presenter.getAudioPage()
                .onLoading { loading -> mutableAudioItems.update { it.copyState(loading = loading) } }
                .onEachSuccess { result -> mutableAudioItems.update { it.copyState(data = result.data) } }
                .onEachError { mutableErrors.tryEmit(it) }
                .collect()
        }
    }
}
