package app.billing

import com.evdarix.onereader.data.error.ReaderError

/**
 * The two callbacks of a page loader's ListenerBlock.
 */
object BillingCallbacks {

    /**
     * Told the loaded page's file and the page's zero-based index in it.
     */
    fun interface SuccessListener {
        operator fun invoke(fileName: String, pageIndex: Int)
    }

    fun interface ErrorListener {
        operator fun invoke(readerError: ReaderError)
    }
}
