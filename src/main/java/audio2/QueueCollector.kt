/*
 * Forwards every queue value from the view model to the view's favorite-button update, so that
 * button follows queue changes.
 */
package audio2

import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView

class QueueCollector(
    private val playerView: AudioPlayerView,
) {

    suspend fun collect() {
        playerView.viewModel.queue
            .collect(collector = playerView::updateFavoriteButton)
    }
}
