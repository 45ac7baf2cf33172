package overlay

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.evdarix.onereader.feature.zoom.view.ZoomView

/**
 * Paints the zoom view's area around the page (what the page leaves uncovered) in one colour, over
 * the tiles that run past the page's edges.
 */
class ColorRenderer(color: Int) : ZoomView.ZoomRenderer {

    private val paint = Paint().apply { this.color = color }

    override fun getPriority() = 5

    override fun draw(zoomView: ZoomView, canvas: Canvas, pinch: Boolean) {
        val page = zoomView.displayRect ?: return
        val around = Path().apply {
            addRect(RectF(0f, 0f, zoomView.width.toFloat(), zoomView.height.toFloat()), Path.Direction.CW)
            addRect(page, Path.Direction.CCW)
            fillType = Path.FillType.EVEN_ODD
        }
        canvas.drawPath(around, paint)
    }
}
