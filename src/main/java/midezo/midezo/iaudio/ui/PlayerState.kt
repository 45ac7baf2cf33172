/*
 * Models what the player UI shows: either nothing, or an active audio with its state. Each flag on
 * Active tests for one state value.
 */
package midezo.midezo.iaudio.ui

import midezo.midezo.iaudio.core.entities.IAudioEntity

sealed interface PlayerState {
    data object None : PlayerState
    data class Active(val iAudio: IAudioEntity, val state: State) : PlayerState {

        val isLoading: Boolean get() = state == State.LOADING
        val isIdle: Boolean get() = state == State.IDLE
        val isPlaying: Boolean get() = state == State.PLAYING
        val isPaused: Boolean get() = state == State.PAUSED
        val isStopped: Boolean get() = state == State.STOPPED
    }
}
