package reader.ui

import com.evdarix.onereader.data.error.ReaderError

/**
 * Forwards each reader error to showError with a null second argument, the same as
 * ReaderErrorCallback.
 */
internal class ReaderErrorHandler(private val fragment: ReaderFragment) : Function1<
        ReaderError,
        Unit> {
    override fun invoke(error: ReaderError) {
        fragment.showError(error, null)
    }
}
