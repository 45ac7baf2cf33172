/*
 * Draws two bitmaps side by side as one drawable. Both pages are given the taller page's height,
 * and each page's width is scaled to keep its aspect ratio. draw then stretches the combined width
 * across the bounds, and the pages fill the full height of the bounds.
 */
package drawables

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A two-page spread: the first page on the left, the second on the right, the shorter one scaled
 * to the taller one's height.
 */
class DualPageDrawable(private val first: Bitmap, private val second: Bitmap) : Drawable() {

    /**
     * FILTER_BITMAP_FLAG smooths the bitmaps when they are scaled to the destination rectangles.
     */
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /**
     * For example, pages of 100x200 and 150x100 give a height of 200 and widths of 100 and 300,
     * for an intrinsic size of 400x200.
     */
    private val pageHeight = maxOf(first.height, second.height).toFloat()
    private val firstWidth = first.width * pageHeight / first.height
    private val secondWidth = second.width * pageHeight / second.height

    override fun getIntrinsicWidth() = Math.round(firstWidth + secondWidth)

    override fun getIntrinsicHeight() = Math.round(pageHeight)

    override fun draw(canvas: Canvas) {
        // Only the width sets the split: each page takes its share of the bounds' width while
        // filling their full height. Bounds with a ratio other than the intrinsic one therefore
        // stretch the pages.
        val scale = bounds.width() / (firstWidth + secondWidth)
        val left = bounds.left.toFloat()
        val top = bounds.top.toFloat()
        val bottom = bounds.bottom.toFloat()
        canvas.drawBitmap(first, null, RectF(left, top, left + firstWidth * scale, bottom), paint)
        // The second page ends exactly at bounds.right, so rounding never leaves a gap on the
        // right edge.
        canvas.drawBitmap(second, null, RectF(left + firstWidth * scale, top, bounds.right.toFloat(), bottom), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.OPAQUE
}
