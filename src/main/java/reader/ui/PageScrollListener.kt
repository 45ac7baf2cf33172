/*
 * Reports the first fully visible page to the view model each time the list's scroll state
 * changes.
 */
package reader.ui

import androidx.recyclerview.widget.RecyclerView

internal class PageScrollListener(private val fragment: ReaderFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        val viewModel = fragment.readerViewModel
        if (viewModel != null) {
            // This is RecyclerView.NO_POSITION (-1) when no item is fully visible, and that value
            // is passed on as is.
            val firstVisible = fragment.layoutManager.findFirstCompletelyVisibleItemPosition()
            viewModel.onPagerPositionChanged(firstVisible, false)
        }
    }
}
