/*
 * When the article list stops scrolling, it records the first visible row into the fragment.
 */
package summary

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollPositionListener(
    private val fragment: ArticleSummaryFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.apply {
                // Inside apply, layoutManager is the fragment's article-list manager, which is the
                // one set on this recycler.
                currentArticlePosition =
                    (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            }
        }
    }
}
