/*
 * A full-size image view that draws its bitmap as a backdrop anchored to the top of the nearest
 * scrollable ancestor, so the image keeps its place relative to that ancestor while the view
 * scrolls. A scroll listener is registered on the view tree only while the view is attached. Each
 * scroll change invalidates the view, so onDraw recomputes the offset from fresh screen
 * coordinates.
 */
package app.player.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class BackgroundImageView(context: Context) : AppCompatImageView(context) {

    /**
     * A reused buffer for getLocationOnScreen, so that no array is allocated on each draw.
     */
    val location = IntArray(2)
    var offsetY = 0
    @JvmField
    var parentTop = 0
    val scrollListener: BackgroundScrollListener

    init {
        tag = "MelsadexBackgroundImageFrameLayout"
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scrollListener = BackgroundScrollListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver?.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
    }

    // Shifts the drawable by the view's offset from the scrollable parent's top and
    // draws it a second time below when it is shorter than the view.
    override fun onDraw(canvas: Canvas?) {
        if (drawable != null && canvas != null &&
                drawable.intrinsicHeight > 0 && drawable.intrinsicWidth > 0) {
            getLocationOnScreen(location)
            // For example, with the view at screen Y 500 and parentTop 200, offsetY is 300 and the
            // canvas is shifted up by 300.
            offsetY = location[1] - parentTop

            canvas.save()
            canvas.translate(0f, -offsetY.toFloat())

            // Scales the height to the view width while keeping the aspect ratio. A 1000x500 image
            // in a 400-wide view gives 200, and integer division truncates.
            val newHeight = width * drawable.intrinsicHeight / drawable.intrinsicWidth
            drawable.setBounds(0, 0, width, newHeight)
            drawable.draw(canvas)

            if (newHeight < height) {
                // Only one extra copy is drawn, so if the view is taller than twice the scaled
                // height, the rest shows the black background.
                drawable.setBounds(0, newHeight, width, newHeight * 2)
                drawable.draw(canvas)
            }

            canvas.restore()
        }
    }

    fun setImageBackground(imageBitmap: Bitmap?) {
        setImageBitmap(imageBitmap)
        scaleType = ImageView.ScaleType.CENTER

        setBackgroundColor(Color.BLACK)
    }

    fun setParentTop(top: Int) {
        parentTop = top
    }
}
