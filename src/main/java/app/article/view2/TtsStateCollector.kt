package app.article.view2

import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.tts.TTSForegroundService

/** Collects the TTS playback state and forwards it to the fragment. */
internal class TtsStateCollector(private val fragment: BaseArticleFragment) {
    /**
     * Must run in a coroutine; each state from the shared TTS flow is passed to the fragment.
     */
    suspend fun collect() {
        TTSForegroundService.textToPlayState.collect { state -> fragment.updateTextToPlayViewState(state) }
    }
}
