package midezo.midezo.iaudio.core.car

import kotlinx.coroutines.CoroutineScope

/**
 * The car service's loading: keeps its media source's playlists loaded while the service lives,
 * and tells connected browsers that the root and home nodes changed with each new list.
 */
internal class PlaylistLoader(private val service: CarService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.carMediaSource.playlistsFlow.collect {
            service.notifyChildrenChanged(CarService.ROOT_ID)
            service.notifyChildrenChanged(CarService.HOME_ID)
        }
    }
}
