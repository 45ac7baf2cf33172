/*
 * Shows pages in a zoomable view, one per row or, in spread mode, with a single first row, then
 * pairs, then a lone last page when the page count is even. Every row uses one holder type, which
 * receives one or two pages through bindPages. zoomEnabled is handed to holders only when they are
 * created. onViewRecycled resets a holder's zoom view and its load-attempt count.
 */
package app.reader.pages

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.zalnolix.ZoomPageViewHolder
import app.tasks4.PageItem
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import reader.view.ItemIdDiffCallback
import assets.AssetsRepository

class ZoomPageAdapter(
    private val assetsRepository: AssetsRepository,
    private val coverBitmap: Bitmap?,
    private val onPageClickListener: () -> Unit,
    private val onEnrichmentClickListener: (Box) -> Unit,
    private val onZoomChangeListener: (Float) -> Unit,
    private val readerErrorListener: (ReaderError) -> Unit,
) : ListAdapter<PageItem, RecyclerView.ViewHolder>(ItemIdDiffCallback()) {

    var zoomEnabled = false
    /**
     * The setter triggers no notify call; getItemCount and onBindViewHolder read the value live.
     */
    var spreadMode = false
    var pageDirection = PageDirection.LEFT_TO_RIGHT

    /**
     * An empty list gives 0 rows; otherwise there are N/2 + 1 rows, e.g. 7 pages give 4 rows: 1,
     * 2, 2, 2.
     */
    override fun getItemCount(): Int = if (spreadMode) {
        if (super.getItemCount() > 0) super.getItemCount() / 2 + 1 else 0
    } else {
        super.getItemCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pageHolder = holder as ZoomPageViewHolder
        with(pageHolder.binding) {
            // Called on every bind before pages are attached.
            zoomView.applyZoomState(false)

            when {
                // Row 0 is checked first, so in either mode it is a single page and also gets the
                // cover bitmap when one was given.
                position == 0 -> {
                    pageHolder.bindPages(listOf(getItem(position).page))
                    coverBitmap?.run { zoomView.setImageBitmap(this) }
                }

                !spreadMode -> {
                    pageHolder.bindPages(listOf(getItem(position).page))
                }
                position == itemCount - 1 &&
                        super.getItemCount() % 2 == 0 -> {
                    // With an even count the last row shows index position*2-1, e.g. with 6 pages
                    // row 3 shows index 5.
                    val itemPosition = if (spreadMode) position * 2 - 1 else position
                    pageHolder.bindPages(listOf(getItem(itemPosition).page))
                }
                else -> {
                    // Row p pairs indices 2p-1 and 2p; right-to-left reverses the order handed to
                    // bindPages.
                    val leftPosition = if (spreadMode) position * 2 - 1 else position
                    val rightPosition = if (spreadMode) leftPosition + 1 else leftPosition
                    var items = listOf(
                        getItem(leftPosition),
                        getItem(rightPosition)
                    )
                    if (pageDirection == PageDirection.RIGHT_TO_LEFT) {
                        items = items.reversed()
                    }
                    pageHolder.bindPages(items.map { it.page })
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // zoomEnabled is copied at creation, so later changes reach only holders created
        // afterwards.
        return ZoomPageViewHolder(
            inflater.inflate(R.layout.view_page_zoom, parent, false),
            onPageClickListener,
            onEnrichmentClickListener,
            onZoomChangeListener,
            readerErrorListener,
            zoomEnabled,
            assetsRepository
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val pageHolder = holder as ZoomPageViewHolder
        super.onViewRecycled(pageHolder)
        with(pageHolder.binding.zoomView) {
            applyZoomState(false)

            destroy()
            setCurrentZoomView(false)
            // Restores the full load-attempt count for the next page bound to this view.
            loadAttemptsLeft = loadAttempts
            this.requestLayout()
        }
    }
}
