/*
 * Refreshes the playback state on every emission of the player's UI state.
 */
package jalleno

import fr.torrolix.midezo.clone.iaudio.core.car.CarService

private suspend fun CarService.observeUiState() {
    playerViewModel.uiState.a.collect {
        updatePlaybackState()
    }
}
