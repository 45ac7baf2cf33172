/*
 * Reacts to a page change in a ReaderFragment. It re-shows the toolbar and summary sheet when the
 * page has articles, schedules a delayed scroll to the pager position and animates the reading
 * progress. When the page's adapter index differs, it also fades the mini-summary button, restarts
 * the back-callback timer and moves the adapter and thumbnail strip.
 */
package reader.ui

import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.setProgressWithAnimation
import com.evdarix.onereader.utils.show
import java.util.Timer

class ArticleUpdateAction(
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        // Kind 0 expects a ReaderFragment and an Int? page; other kinds do nothing.
        when (kind) {
            0 -> {
                val oldPage = value as Int?
                val fragment = target as ReaderFragment
                // Without a binding the view is gone, so it returns before any fragment state
                // changes.
                val binding = fragment.binding ?: return
                fragment.printFabSuppressed = false
                val pageCount = fragment.readerViewModel?.articlesOnPageCount?.value ?: 0
                if (pageCount > 0) {
                    fragment.binding?.toolbar?.appBar?.show()
                    fragment.binding?.summarySheet?.sheetContainer?.show()
                }
                val visible = fragment.readerViewModel?.getPagerPosition() ?: 0
                // The scroll task runs 100 ms later on a java.util.Timer thread, not at once.
                Timer().schedule(DelayedScrollTask(fragment, visible), 100L)
                binding.toolbar.readingProgress.setProgressWithAnimation(
                    fragment.readerViewModel?.pageNumber ?: 0
                )
                val indexA = fragment.getDoublePageAdapter()?.indexOfPage(oldPage)
                val indexB = fragment.getDoublePageAdapter()?.indexOfPage(null)
                if (indexA != indexB) {
                    binding.miniSummaryButton.animateAlpha(0f)
                    fragment.backCallback.let {
                        // The pending callback is removed before it is posted again, so only one
                        // stays queued and its delay restarts from now.
                        fragment.mainHandler.removeCallbacks(it)
                        fragment.isLocked = false
                        fragment.mainHandler.postDelayed(it, fragment.delayMs)
                    }
                    // A null page reaching this branch throws here.
                    fragment.getDoublePageAdapter()?.setCurrentPage(oldPage!!)
                    val recycler = binding.summarySheet.pageThumbnails
                    val last = fragment.getDoublePageAdapter()?.indexOfPage(null) ?: 0
                    recycler.smoothScrollToPosition(last)
                }
            }
        }
    }
}
