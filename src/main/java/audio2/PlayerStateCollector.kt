/*
 * Forwards each player state the view model emits to the player view's update method while the
 * flow is collected.
 */
package audio2

import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView

class PlayerStateCollector(
    private val playerView: AudioPlayerView,
) {

    suspend fun collect() {
        playerView.viewModel.playerState
            .collect(collector = playerView::onPlayerStateUpdate)
    }
}
