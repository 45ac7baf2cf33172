package ui.grid

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for more items when a list under a LinearLayoutManager is scrolled to within [THRESHOLD]
 * rows of its end (END), or back to its first row (START), while [canLoad] allows it.
 */
class InfiniteScrollListener(
    private val canLoad: () -> Boolean = { true },
    private val direction: Direction = Direction.END,
    private val onLoadMore: () -> Unit,
) : RecyclerView.OnScrollListener() {

    enum class Direction { START, END }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val reached = when (direction) {
            Direction.END -> dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - THRESHOLD
            Direction.START -> dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0
        }
        if (reached && canLoad()) onLoadMore()
    }

    companion object {
        const val THRESHOLD = 3
    }
}
