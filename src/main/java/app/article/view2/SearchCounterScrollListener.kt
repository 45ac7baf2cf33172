/*
 * Updates the search result counter only when scrolling settles, using the first completely
 * visible position and the size of the list given at construction.
 */
package app.article.view2

import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.feature.base.view.layout.PreloadLinearLayoutManager

/** Updates the toolbar search result counter once scrolling stops. */
internal class SearchCounterScrollListener(
    private val fragment: FixedArticlesFragment,
    private val items: List<Any?>,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val firstVisibleItemPosition =
                (fragment.articlesRecycler?.layoutManager as PreloadLinearLayoutManager?)
                    ?.findFirstCompletelyVisibleItemPosition()

            // RecyclerView reports NO_POSITION (-1) when no item is fully visible, and that value
            // still reaches setCounter; only a missing layout manager skips the update.
            if (firstVisibleItemPosition != null) {
                fragment.toolbar?.searchResultCounter?.setCounter(firstVisibleItemPosition, items.size)
            }
        }
    }
}
