/*
 * Tracks the load state of PDF pages in a small in-memory queue of PageLoadEntry objects, one per
 * page index, and hands results to listeners waiting on a page. Every method reaches the queue
 * through getPdfPageLoaderList, which trims it first, and most then go through getOrCreateEntry,
 * which appends a missing page at the tail. Callers report progress with onPageStarted,
 * onPageLoaded or onPageError, then call notifyListeners or notifyErrorListeners to fire and drop
 * the waiting callbacks. The query and update methods all lock on the queue instance.
 */
package app.reader

import app.sessions.QueueHolder
import app.tasks4.ListenerBlock
import app.tasks4.PageLoadEntry
import app.tasks4.PageLoadState
import com.evdarix.onereader.data.error.ReaderError
import java.util.concurrent.ConcurrentLinkedQueue

class PageLoaderQueue : PageLoader {
    private val queueHolder: QueueHolder = QueueHolder()

    init {
        // The queue is assigned here, before any method can read it through the holder.
        queueHolder.queue = ConcurrentLinkedQueue()
    }

    /**
     * Every access trims the queue first, so right after an add it can briefly hold seven entries
     * until the next call, and more while over six pages have listeners waiting.
     */
    fun getPdfPageLoaderList(): ConcurrentLinkedQueue<PageLoadEntry> {
        dequeLimiter()
        return queueHolder.queue
    }

    // Keeps at most 6 entries, dropping the oldest ones that no listener waits on first.
    private fun dequeLimiter() {
        while (queueHolder.queue.size > 6) {
            // The queue iterates oldest first, so with seven entries where the first two have
            // listeners, the third is removed; if every entry has listeners the loop stops instead
            // of spinning.
            val oldest = queueHolder.queue.firstOrNull { it.callbacks.isEmpty() } ?: break
            queueHolder.queue.remove(oldest)
            println("dequeLimiter removed $oldest")
        }
    }

    /**
     * Any query creates an entry, so even isIdle can push out the oldest page that no listener
     * waits on; an evicted page comes back as a new PageLoadEntry without its path or state.
     */
    fun getOrCreateEntry(pageIndex: Int): PageLoadEntry {
        val existing = getPdfPageLoaderList().firstOrNull { it.pageIndex == pageIndex }
        return existing ?: PageLoadEntry(pageIndex).also { getPdfPageLoaderList().add(it) }
    }

    override fun hasFilename(filename: String): Boolean =
        synchronized(getPdfPageLoaderList()) {
            // Unlike the page queries, this lookup adds no entry, so an unknown filename or a page
            // not yet READY gives false.
            getPdfPageLoaderList().firstOrNull { it.path == filename }
                ?.state == PageLoadState.READY
        }

    override fun isIdle(pageIndex: Int): Boolean = synchronized(getPdfPageLoaderList()) {
        getOrCreateEntry(pageIndex).state == PageLoadState.IDLE
    }

    override fun isReady(pageIndex: Int): Boolean = synchronized(getPdfPageLoaderList()) {
        getOrCreateEntry(pageIndex).state == PageLoadState.READY
    }

    override fun isError(pageIndex: Int): Boolean = synchronized(getPdfPageLoaderList()) {
        getOrCreateEntry(pageIndex).state == PageLoadState.ERROR
    }

    override fun onPageStarted(pageIndex: Int) {
        synchronized(getPdfPageLoaderList()) {
            getOrCreateEntry(pageIndex).apply { state = PageLoadState.STARTED }
        }
    }

    override fun onPageLoaded(pageIndex: Int, fileName: String) {
        synchronized(getPdfPageLoaderList()) {
            getOrCreateEntry(pageIndex).apply {
                this.path = fileName
                this.state = PageLoadState.READY
            }
        }
    }

    override fun onPageError(pageIndex: Int, readerError: ReaderError) {
        synchronized(getPdfPageLoaderList()) {
            getOrCreateEntry(pageIndex).apply {
                this.error = readerError
                this.state = PageLoadState.ERROR
            }
        }
    }

    override fun addListener(pageIndex: Int, listenerBlock: ListenerBlock) {
        synchronized(getPdfPageLoaderList()) {
            getOrCreateEntry(pageIndex).apply {
                addListener(listenerBlock)
            }
        }
    }

    override fun notifyListeners(pageIndex: Int): Unit {
        synchronized(getPdfPageLoaderList()) {
            val entry = getOrCreateEntry(pageIndex)
            // Without a path, the callbacks stay queued for a later call after onPageLoaded.
            val path = entry.path ?: return
            val iterator = entry.callbacks.iterator()
            while (iterator.hasNext()) {
                iterator.next().successListener.invoke(path, 0)
                // Each callback is removed after it runs, so it fires once, and once none remain
                // the entry can be evicted again.
                iterator.remove()
            }
        }
    }

    override fun notifyErrorListeners(pageIndex: Int) {
        synchronized(getPdfPageLoaderList()) {
            val entry = getOrCreateEntry(pageIndex)
            // Without a recorded error, the callbacks stay queued for a later call after
            // onPageError.
            val error = entry.error ?: return
            val iterator = entry.callbacks.iterator()
            while (iterator.hasNext()) {
                iterator.next().errorListener.invoke(error)
                iterator.remove()
            }
        }
    }

    fun cancel(pageIndex: Int) {
        synchronized(getPdfPageLoaderList()) {
            getOrCreateEntry(pageIndex).cancel()
        }
    }

    override fun clear() {
        synchronized(getPdfPageLoaderList()) {
            // Entries are dropped together with their callbacks, which are then never invoked.
            getPdfPageLoaderList().clear()
        }
    }
}
