package drawables

import android.graphics.drawable.ColorDrawable

/**
 * A plain colour standing for pages whose bitmaps are not loaded yet, with the pages' size, so
 * that the zoom view fits it as it will fit the pages.
 */
class PlaceholderDrawable(color: Int, private val width: Int, private val height: Int) : ColorDrawable(color) {

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height
}
