package app.reader

import app.tasks4.ListenerBlock
import com.evdarix.onereader.data.error.ReaderError

/**
 * Keeps where each page's PDF stands and the listeners waiting for it; the reader's assets
 * repository picks one per release mode.
 */
interface PageLoader {
    fun addListener(pageNumber: Int, listenerBlock: ListenerBlock)

    fun notifyListeners(pageNumber: Int)

    fun notifyErrorListeners(pageNumber: Int)

    fun onPageError(pageNumber: Int, readerError: ReaderError)

    fun onPageLoaded(pageNumber: Int, fileName: String)

    fun onPageStarted(pageNumber: Int)

    fun clear()

    fun hasFilename(filename: String): Boolean

    fun isReady(pageNumber: Int): Boolean

    fun isError(pageNumber: Int): Boolean

    fun isIdle(pageNumber: Int): Boolean
}
