/*
 * Draws an image span scaled to 80% of a given size while keeping the drawable's aspect ratio,
 * with its bottom on the text baseline.
 */
package imagespan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

class ScaledImageSpan(
    drawable: Drawable,
    private val size: Int
) : ImageSpan(drawable) {
    private var drawableRef: WeakReference<Drawable>? = null

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The drawable is held weakly and is fetched again once it has been collected.
        val image = drawableRef?.get() ?: drawable.also { drawableRef = WeakReference(it) }

        if (image != null) {
            canvas.save()

            // For size 50 the height is 40, and a 20x10 drawable gives ratio 2 and a width of 80.
            val newHeight = (size * 0.8).toInt()
            val ratio = image.minimumWidth.toFloat() / image.minimumHeight
            val newWidth = (newHeight * ratio).toInt()

            image.bounds = Rect(0, 0, newWidth, newHeight)
            // Shifting up by the height places the image's bottom on baseline y.
            canvas.translate(x, (y - image.bounds.bottom).toFloat())
            image.draw(canvas)
            canvas.restore()
        }
    }
}
