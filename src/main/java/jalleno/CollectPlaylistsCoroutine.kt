/*
 * Calls notifyChildrenChanged("playlist") on every playlists emission, including empty or null
 * ones.
 */
package jalleno

import fr.torrolix.midezo.clone.iaudio.core.car.CarService

private suspend fun CarService.collectPlaylists() {
    playerViewModel.playlists.a.collect {
        notifyChildrenChanged("playlist")
    }
}
