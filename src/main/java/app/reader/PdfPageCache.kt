/*
 * Tracks load state for many pages, keyed by page number, and delivers each page's file to the
 * callbacks queued for it. A loader reports onPageStarted, onPageLoaded or onPageError, and a
 * later notifyListeners or notifyErrorListeners call drains that page's queue. Listeners added
 * after that wait for the next notification. Filenames carry a page number after the last '#', and
 * pages are matched by the part before the first '#'. Mutations and notifications lock on the
 * instance.
 */
package app.reader

import android.util.Log
import app.delegate.ValueDelegates
import app.tasks4.ListenerBlock
import app.tasks4.PageLoadState
import com.evdarix.onereader.data.error.ReaderError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class PdfPageCache : PageLoader {
    private val statuses: ConcurrentHashMap<Int, PageLoadState> = ConcurrentHashMap()
    private val filenames: ConcurrentHashMap<Int, String> = ConcurrentHashMap()
    private val pageNumbers: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()
    private val listenerQueues: ConcurrentHashMap<Int, ConcurrentLinkedQueue<ListenerBlock>> = ConcurrentHashMap()
    /**
     * A single error shared by all pages: the last onPageError overwrites it, and every error
     * dispatch uses it.
     */
    private var readerError: ReaderError? by ValueDelegates.create(null)

    companion object {
        private val TAG = PdfPageCache::class.simpleName

        // The part of the filename before the first '#'
        fun baseFilename(filename: String): String {
            // For "doc.pdf#3" this gives "doc.pdf"; a name without '#' comes back whole.
            return filename.split("#").first()
        }
    }

    override fun addListener(pageNumber: Int, listenerBlock: ListenerBlock) {
        synchronized(this) {
            if (!listenerQueues.containsKey(pageNumber)) {
                listenerQueues[pageNumber] = ConcurrentLinkedQueue()
            }
            listenerQueues[pageNumber]?.add(listenerBlock)
        }
    }

    /**
     * When the page has no filename or parsed number yet, its listeners stay queued and are not
     * called.
     */
    override fun notifyListeners(pageNumber: Int) = synchronized(this) {
        if (listenerQueues.containsKey(pageNumber)) {
            when {
                listenerQueues[pageNumber] == null -> {}
                filenames[pageNumber] == null -> {}
                pageNumbers[pageNumber] == null -> {}
                else -> {
                    val listeners = listenerQueues[pageNumber]!!
                    val filename = filenames[pageNumber]!!
                    // If several pages share a base name, all of them receive the first stored
                    // match found while iterating, which is not necessarily their own filename.
                    val actualFilename = filenames.values.find {
                        baseFilename(it) == baseFilename(filename)
                    } ?: filename

                    val number = pageNumbers[pageNumber]!!

                    val iterator = listeners.iterator()
                    while (iterator.hasNext()) {
                        // The stored number is one-based and listeners get a zero-based index, so
                        // "doc#5" yields 4.
                        iterator.next().successListener.invoke(actualFilename, number - 1)
                        iterator.remove()
                    }
                }
            }
            // Logs which page indexes share the same base filename
            val duplicatesMap: Map<String, List<Int>> = filenames.toList()
                .groupBy { baseFilename(it.second) }
                .mapValues { entry ->
                    entry.value.map { pair ->
                        pair.first
                    }
                }
            duplicatesMap.forEach { (key, value) ->
                Log.d(TAG, "$key: [${value.joinToString(", ")}]")
            }
        }
    }

    /**
     * Does nothing until some page has reported an error; the page's own status is not checked.
     */
    override fun notifyErrorListeners(pageNumber: Int) = synchronized(this) {
        if (listenerQueues.containsKey(pageNumber) &&
            listenerQueues[pageNumber] != null &&
            readerError != null
        ) {
            with(listenerQueues[pageNumber]!!) {
                ErrorBlockDispatcher(this, readerError!!)
            }
        }
    }

    override fun onPageError(pageNumber: Int, readerError: ReaderError) = synchronized(this) {
        this.readerError = readerError
        statuses[pageNumber] = PageLoadState.ERROR
    }

    override fun onPageLoaded(pageNumber: Int, fileName: String) = synchronized(this) {
        // The page number follows the last '#' in the filename
        pageNumbers[pageNumber] = fileName.split("#").last().toInt()
        filenames[pageNumber] = fileName
        statuses[pageNumber] = PageLoadState.READY
    }

    override fun onPageStarted(pageNumber: Int) = synchronized(this) {
        statuses[pageNumber] = PageLoadState.STARTED
    }

    /**
     * Pending listeners are dropped without being called.
     */
    override fun clear() = synchronized(this) {
        listenerQueues.clear()
        filenames.clear()
        statuses.clear()
        readerError = null
    }

    /**
     * Matches on base names, so "doc#2" is found when "doc#7" is stored.
     */
    override fun hasFilename(filename: String): Boolean {
        return when {
            filenames.isEmpty() -> false
            filenames.values.isEmpty() -> false
            else -> filenames.values.any { baseFilename(it) == baseFilename(filename) }
        }
    }

    override fun isReady(pageNumber: Int): Boolean {
        return statuses.containsKey(pageNumber)
                && statuses[pageNumber] == PageLoadState.READY
    }

    override fun isError(pageNumber: Int): Boolean {
        return statuses.containsKey(pageNumber)
                && statuses[pageNumber] == PageLoadState.ERROR
    }

    /**
     * A page with no recorded status counts as idle.
     */
    override fun isIdle(pageNumber: Int): Boolean {
        return !statuses.containsKey(pageNumber)
                || statuses[pageNumber] == PageLoadState.IDLE
    }

    /**
     * Called like a function; each queued listener gets the error once and is removed, leaving the
     * queue empty.
     */
    object ErrorBlockDispatcher:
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
