/*
 * Tracks a single load shared by every page number: one status, one filename and one error, while
 * pending listeners are still queued per page. A loader reports start, success or error, and
 * notifyListeners or notifyErrorListeners then calls and drains the queue for one page. State
 * changes and notifications lock on the instance, while the status queries read without the lock.
 */
package app.reader

import app.delegate.ValueDelegates
import app.tasks4.ListenerBlock
import app.tasks4.PageLoadState
import com.evdarix.onereader.data.error.ReaderError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class PdfPageLoader : PageLoader {
    /**
     * These three values apply to whatever page number is passed; the on... methods ignore their
     * pageNumber argument.
     */
    private var status by ValueDelegates.create(PageLoadState.IDLE)
    private var filename: String? by ValueDelegates.create(null)
    private var readerError: ReaderError? by ValueDelegates.create(null)
    private val listenerQueues: ConcurrentHashMap<Int, ConcurrentLinkedQueue<ListenerBlock>> = ConcurrentHashMap()

    override fun addListener(pageNumber: Int, listenerBlock: ListenerBlock) {
        synchronized(this) {
            if (!listenerQueues.containsKey(pageNumber)) {
                listenerQueues[pageNumber] = ConcurrentLinkedQueue()
            }
            listenerQueues[pageNumber]?.add(listenerBlock)
        }
    }

    /**
     * Listeners for a page remain queued until a filename has been loaded.
     */
    override fun notifyListeners(pageNumber: Int) = synchronized(this) {
        if (listenerQueues.containsKey(pageNumber)
            && listenerQueues[pageNumber] != null
            && filename != null
        ) {
            val listeners = listenerQueues[pageNumber]!!
            val loadedFilename = filename!!
            // Each listener is called once and then dropped from the queue
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                // Page 1 is reported to listeners as index 0.
                iterator.next().successListener.invoke(loadedFilename, pageNumber -1)
                iterator.remove()
            }
        }
    }

    override fun notifyErrorListeners(pageNumber: Int) = synchronized(this) {
        if (listenerQueues.containsKey(pageNumber) &&
            listenerQueues[pageNumber] != null &&
            readerError != null
        ) {
            with(listenerQueues[pageNumber]!!) {
                ErrorListenerDispatcher(this, readerError!!)
            }
        }
    }

    override fun onPageError(pageNumber: Int, readerError: ReaderError) = synchronized(this) {
        this.readerError = readerError
        status = PageLoadState.ERROR
    }

    override fun onPageLoaded(pageNumber: Int, fileName: String) = synchronized(this) {
        this.filename = fileName
        status = PageLoadState.READY
    }

    override fun onPageStarted(pageNumber: Int) = synchronized(this) {
        status = PageLoadState.STARTED
    }

    /**
     * Returns to IDLE, so isIdle is true for every page after a reset.
     */
    override fun clear() = synchronized(this) {
        listenerQueues.clear()
        this.filename = null
        this.readerError = null
        status = PageLoadState.IDLE
    }

    /**
     * Ignores pageNumber: once any page loads, every page reports ready.
     */
    override fun isReady(pageNumber: Int): Boolean {
        return status == PageLoadState.READY
    }

    override fun hasFilename(filename: String): Boolean {
        // Exact comparison, unlike PdfPageCache, which matches base names before '#'.
        return this.filename == filename
    }

    override fun isIdle(pageNumber: Int): Boolean {
        return status == PageLoadState.IDLE
    }

    override fun isError(pageNumber: Int): Boolean {
        return status == PageLoadState.ERROR
    }

    /**
     * Calls each queued error listener once with the error and then removes it.
     */
    object ErrorListenerDispatcher:
        Function2<ConcurrentLinkedQueue<ListenerBlock>, ReaderError, Unit> {
        override fun invoke(
            listenerBlockQueue: ConcurrentLinkedQueue<ListenerBlock>,
            readerError: ReaderError
        ) {
            with(listenerBlockQueue.iterator()) {
                forEach {
                    it.errorListener.invoke(readerError)
                    remove()
                }
            }
        }
    }
}
