/*
 * Calls notifyChildrenChanged("playlist") for each non-null current-playlist emission; null
 * emissions are skipped and trigger nothing.
 */
package jalleno

import fr.torrolix.midezo.clone.iaudio.core.car.CarService

private suspend fun CarService.collectCurrentPlaylist() {
    playerViewModel.currentPlaylist.a.collect {
        if (it == null) return@collect
        notifyChildrenChanged("playlist")
    }
}
