/*
 * A timer task that finds the view holder at the first fully visible page position. If that holder
 * is a ZoomPageViewHolder, it hands it to a refresh task that runs on the UI thread. Which refresh
 * task it uses depends on whether the fragment currently shows the mini summary.
 */
package reader.ui

import app.zalnolix.ZoomPageViewHolder
import app.zalnolix.ZoomRefreshTask
import app.zalnolix.ZoomRefresher
import com.evdarix.onereader.utils.runOnUiThread
import java.util.TimerTask

internal class VisiblePageTask(private val fragment: ReaderFragment) : TimerTask() {
    override fun run() {
        val binding = fragment.binding
        if (binding != null) {
            val firstVisible = fragment.layoutManager.findFirstCompletelyVisibleItemPosition()
            val vh = binding.pagesRecyclerView.findViewHolderForAdapterPosition(firstVisible)
            // Nothing is refreshed when no holder is bound at that position or when the holder is
            // of another type.
            if (vh is ZoomPageViewHolder) {
                if (fragment.miniSummaryShown) {
                    runOnUiThread(ZoomRefreshTask(vh))
                } else {
                    runOnUiThread(ZoomRefresher(vh))
                }
            }
        }
    }
}
