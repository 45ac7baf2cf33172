package app.tasks4

import com.evdarix.onereader.data.error.ReaderError

/**
 * One page of PageLoaderQueue: its file, its state and the listeners waiting for it.
 */
class PageLoadEntry(val pageIndex: Int) {
    var path: String? = null
    var state: PageLoadState = PageLoadState.IDLE
    var error: ReaderError? = null
    val callbacks: MutableList<ListenerBlock> = ArrayList()

    fun addListener(listener: ListenerBlock?) {
        if (listener != null) {
            callbacks.add(listener)
        }
    }

    /**
     * Drops the waiting listeners, so the page loads again on the next request.
     */
    fun cancel() {
        callbacks.clear()
        state = PageLoadState.IDLE
    }
}
