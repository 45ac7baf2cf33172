package reader.ui

import com.evdarix.onereader.utils.runOnUiThread
import java.util.TimerTask

/**
 * Runs on the timer's thread: brings the page list to the pager position of the current page on
 * the UI thread.
 */
internal class DelayedScrollTask(private val fragment: ReaderFragment, private val position: Int) : TimerTask() {
    override fun run() {
        runOnUiThread { fragment.binding?.pagesRecyclerView?.scrollToPosition(position) }
    }
}
