package fr.torrolix.midezo.clone.ui.component.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

/**
 * A custom ImageSpan that draws the image on the text baseline, scaled to 80% of the text size.
 * Additionally, it caches the drawable to avoid retrieving it on each draw.
 */
class CenteredImageSpan(
    private val textSize: Int,
    drawable: Drawable?,
) : ImageSpan(drawable!!) {

    // Cache the drawable to avoid repeated creation
    private var cachedDrawable: WeakReference<Drawable>? = null

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // Retrieve the cached drawable or get it and cache it if it is not already cached
        val cachedDrawable = this.cachedDrawable?.get() ?: drawable.also {
            // The weak reference may be cleared, and then the drawable is fetched again.
            this.cachedDrawable = WeakReference(it)
        } ?: return

        // Set the drawable's bounds and draw it above the baseline
        canvas.save()
        // Height is 80% of textSize, so 40 gives 32; width keeps the minimum-size aspect ratio, so
        // a 64x32 drawable gets width 64.
        val height = (textSize * 0.8).toInt()
        val width =
            (height * (cachedDrawable.minimumWidth / cachedDrawable.minimumHeight.toFloat())).toInt()

        cachedDrawable.setBounds(Rect(0, 0, width, height))

        // Moves the origin so the image's bottom sits on the baseline y.
        canvas.translate(x, (y - cachedDrawable.bounds.bottom).toFloat())

        cachedDrawable.draw(canvas)
        canvas.restore()
    }

    companion object
}
