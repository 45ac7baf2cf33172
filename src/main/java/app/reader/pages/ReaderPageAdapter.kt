/*
 * Lists page thumbnails, one per row or, in spread mode, a single first page, then pairs, then a
 * lone last page when the count is even. getItemCount, getItemViewType and onBindViewHolder share
 * this row-to-index mapping, and indexOfPage inverts it. currentPage drives the highlight. A
 * holder's bound flag decides whether a bind starts thumbnail loads or only refreshes the
 * highlight. onViewRecycled cancels the loads and clears the flag.
 */
package app.reader.pages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.zalnolix.PageViewHolder
import app.zalnolix.SinglePageViewHolder
import app.zalnolix.TwoPageViewHolder
import app.ralvavel.ZoomSeekTable
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import callbacks.TwoPageCallback
import reader.ui.ReaderFragment
import com.evdarix.onereader.data.error.ReaderError
import reader.view.PageDiffCallback
import assets.AssetsRepository
import assets.BitmapRequest

class ReaderPageAdapter(
    isDoublePageEnabled: Boolean,
    private val assetsRepository: AssetsRepository,
    private val readerErrorListener: (ReaderError) -> Unit
) : ListAdapter<Page, RecyclerView.ViewHolder>(PageDiffCallback()) {

    private val spreadMode = isDoublePageEnabled

    private var currentPage: Int = 1
    var pageDirection = PageDirection.LEFT_TO_RIGHT
    var bitmapCache: ReaderFragment? = null

    /**
     * In spread mode N pages give N/2 + 1 rows: 6 pages make 4 rows (1, 2, 2, 1), and 5 pages make
     * 3 rows (1, 2, 2).
     */
    override fun getItemCount(): Int {
        // count single page + spread
        return if (spreadMode && super.getItemCount() != 0) super.getItemCount() / 2 + 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int = when {
        !spreadMode -> SINGLE_PAGE_TYPE
        position == 0 -> SINGLE_PAGE_TYPE
        // With an even page count the last row holds only the final page, so it uses the single
        // layout.
        position == itemCount - 1 &&
                super.getItemCount() % 2 == 0 -> SINGLE_PAGE_TYPE
        else -> TWO_PAGE_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pageHolder = holder as PageViewHolder
        if (pageHolder is SinglePageViewHolder) {
            // A spread-mode last single row shows index position*2-1, e.g. row 3 of 6 pages shows
            // index 5; otherwise the row index is the page index.
            val itemIndex = if (position == 0) 0 else if (spreadMode && position == itemCount - 1) position * 2 - 1 else position
            val item = getItem(itemIndex)
            val request = BitmapRequest(ZoomSeekTable(pageHolder, 2))

            // An already bound holder only refreshes its highlight and starts no new load.
            if (pageHolder.bound) pageHolder.setSelected(item.number == currentPage)
            else {
                val cache = bitmapCache
                pageHolder.uiCancellableTask = request
                pageHolder.loadThumbnail(pageHolder.binding.imageView, item, cache, request)
                pageHolder.setSelected(item.number == currentPage)
                pageHolder.binding.textView.text = item.number.toString()
            }
        } else if (pageHolder is TwoPageViewHolder) {
            // Row p in spread mode covers indices 2p-1 and 2p, e.g. row 2 shows indices 3 and 4.
            val leftIndex = position * 2 - 1
            val rightIndex = position * 2

            val firstItem = getItem(leftIndex)
            val secondItem = getItem(rightIndex)
            // Right-to-left swaps which page goes in the first image view and the label order;
            // selection still checks both pages.
            val firstVisible = if (pageDirection == PageDirection.RIGHT_TO_LEFT) secondItem else firstItem
            val secondVisible = if (pageDirection == PageDirection.RIGHT_TO_LEFT) firstItem else secondItem

            if (pageHolder.bound) pageHolder.setSelected(firstItem.number == currentPage || secondItem.number == currentPage)
            else {
                val cache = bitmapCache
                val request = BitmapRequest(TwoPageCallback(pageHolder))
                pageHolder.firstPageUICancellableTask = request
                pageHolder.secondPageUICancellableTask = request
                pageHolder.loadThumbnail(pageHolder.binding.firstImageView, firstVisible, cache, request)
                // secondPageUICancellableTask was just set to the same request, so both thumbnails
                // share one request.
                pageHolder.loadThumbnail(pageHolder.binding.secondImageView, secondVisible, cache, pageHolder.secondPageUICancellableTask)
                pageHolder.setSelected(firstItem.number == currentPage || secondItem.number == currentPage)
                pageHolder.binding.textView.text = "${firstVisible.number}-${secondVisible.number}"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == SINGLE_PAGE_TYPE) {
            SinglePageViewHolder(inflater.inflate(R.layout.view_page_single, parent, false), assetsRepository, readerErrorListener)
        } else {
            TwoPageViewHolder(inflater.inflate(R.layout.view_page_double, parent, false), assetsRepository, readerErrorListener)
        }
    }

    fun setCurrentPage(currentPage: Int) {
        // Page numbers start at 1, so zero and negative values are ignored.
        if (currentPage <= 0) return

        val oldPage = this.currentPage
        this.currentPage = currentPage
        // indexOfPage returns 0 for a page that is not in the list, so row 0 is refreshed in that
        // case.
        val oldPageOrder = indexOfPage(oldPage)
        if (oldPageOrder >= 0) notifyItemChanged(oldPageOrder)
        val pageOrder = indexOfPage(currentPage)
        if (pageOrder >= 0) notifyItemChanged(pageOrder)
    }

    fun indexOfPage(pageNumber: Int? = null): Int {
        val number = pageNumber ?: currentPage
        val indexOf = currentList.indexOfFirst { it.number == number }
        // Inverts the spread mapping with i/2 + i%2: index 0 goes to row 0, 1 and 2 to row 1, and
        // 3 and 4 to row 2. Missing pages map to row 0.
        return if (indexOf < 0) 0 else if (spreadMode) indexOf / 2 + indexOf % 2 else indexOf
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val pageHolder = holder as PageViewHolder
        super.onViewRecycled(pageHolder)
        // Clearing bound after cancelling makes the next bind of this holder start fresh thumbnail
        // loads.
        pageHolder.cancelTasks()
        pageHolder.bound = false
    }

    companion object {
        private const val SINGLE_PAGE_TYPE = 0
        private const val TWO_PAGE_TYPE = 1
    }
}
