package fr.torrolix.midezo.clone.iaudio.ui

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity

/**
 * What the shared player shows: nothing, an audio (playing, or paused and buffering), or an audio
 * that played to its end.
 */
internal sealed interface UiState {
    data object Idle : UiState
    data class Playing(val audio: IAudioEntity, val isPlaying: Boolean) : UiState
    data class Completed(val audio: IAudioEntity) : UiState
}
