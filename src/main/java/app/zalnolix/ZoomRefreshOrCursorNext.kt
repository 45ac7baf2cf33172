package app.zalnolix

import android.database.Cursor
import app.ralvavel.ZoomColumnFilterAnimation

// Selector 0 refreshes the zoom view of a holder; any other value advances a cursor
// and returns it, or null once it has no more rows.
class ZoomRefreshOrCursorNext(
    private val holder: Any,
    private val selector: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (selector) {
        0 -> {
            (holder as ZoomPageViewHolder).binding.zoomView
                .invokeOnBoxRenderer(ZoomColumnFilterAnimation(holder.binding.zoomView))
            // Returns Unit, not null, so a refresh can't be mistaken for an exhausted cursor.
            Unit
        }

        else -> (holder as Cursor).moveToNext().takeIf { it }?.let { holder }
    }

}
