/*
 * Receives each error from the audio screen's error flow and shows it as a banner on the
 * fragment's root view.
 */
package fr.torrolix.midezo.clone.ui.audio

import app.ui3.showErrorBanner
import kotlinx.coroutines.flow.FlowCollector

class AudioErrorCollector(private val fragment: AudioFragment) : FlowCollector<Throwable> {
    override suspend fun emit(error: Throwable) {
        showErrorBanner(fragment.binding.root, error)
    }
}
