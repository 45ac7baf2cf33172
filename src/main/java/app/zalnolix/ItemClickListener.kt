package app.zalnolix

import android.view.View
import com.evdarix.onereader.data.product.Page
import reader.ui.ReaderFragment

class ItemClickListener(
    val type: Int,
    val payload: Any?,
    val item: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The type decides the casts: 0 needs a Page item and an optional ReaderFragment. A mismatch
        // throws ClassCastException.
        when (type) {
            0 -> {
                (item as Page).apply {
                    (payload as ReaderFragment?)?.apply {
                        // The current page is updated before the visible product is derived from
                        // it.
                        readerViewModel?.updatePageNumber(number)
                        // Falls back to position 0 when there is no reader view model.
                        val position = readerViewModel?.getPagerPosition() ?: 0
                        binding?.pagesRecyclerView?.scrollToPosition(position)
                        readerViewModel?.onPagerPositionChanged(position, false)
                    }
                }
            }
        }
    }
}
