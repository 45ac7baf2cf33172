package reader.ui

import kotlinx.coroutines.CoroutineScope
import reader.advert.GsonReaderAdapter

class ReaderSessionCoroutine(private val fragment: ReaderFragment) {

    // Runs the session step when a reader session exists, then marks it as handled.
    suspend operator fun invoke(scope: CoroutineScope) {
        val readerSession = fragment.readerSession
        readerSession?.let {
            val adapter = GsonReaderAdapter(it)
            adapter.showAdvertIfNeeded(fragment.parentFragmentManager)
        }
        // Set even when there is no session, so the step counts as done either way.
        fragment.readerSessionHandled = true
    }
}
