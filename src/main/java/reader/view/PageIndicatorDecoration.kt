/*
 * Draws a row of page dots centred under a horizontal RecyclerView and reserves room below each
 * item for it. Every dot is first painted in the inactive colour, then one larger active dot is
 * painted over the first visible position, slid toward the next dot as that page scrolls off. It
 * needs an adapter and a LinearLayoutManager, and all sizes scale with the system display density.
 */
package reader.view

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PageIndicatorDecoration : RecyclerView.ItemDecoration() {
    /**
     * Colours are ARGB ints; toInt keeps the bit pattern of values above Int.MAX_VALUE.
     */
    @Suppress("InvalidColorHex")
    var activeColor: Int = 0xde000000.toInt()

    @Suppress("InvalidColorHex")
    var inactiveColor: Int = 0x33000000.toInt()

    private val bottomInset = (16 * DENSITY).toInt()

    var bottomOffset = 0f

    private val dotSize = 8 * DENSITY
    private val dotSpacing = 7 * DENSITY
    private val interpolator = AccelerateDecelerateInterpolator()

    private val paint = Paint().apply {
        strokeWidth = dotSize
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = bottomInset
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val pagesCount = parent.adapter!!.itemCount

        // Width is the dots plus the gaps between them: at density 2 with 3 pages, 3 * 16 + 2 * 14
        // = 76 px, so the row starts at (width - 76) / 2.
        val pagesTotalWidth = pagesCount * dotSize + dotSpacing * Math.max(0, pagesCount - 1)
        val pagesStartX = (parent.width - pagesTotalWidth) / 2f
        var pageX = pagesStartX

        // The row sits halfway into the bottom inset, raised further by bottomOffset.
        val pageY = parent.height - bottomOffset - (bottomInset / 2f)

        paint.color = inactiveColor

        repeat(pagesCount) {
            c.drawCircle(pageX, pageY, dotSize / 2f, paint)
            pageX += dotSize + dotSpacing
        }

        (parent.layoutManager as LinearLayoutManager).run {
            findFirstVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }?.let { firstVisibleItemPosition ->

                val firstVisibleView = findViewByPosition(firstVisibleItemPosition)!!
                // Eased share of the first visible page scrolled off to the left: left = -width /
                // 2 gives 0.5, placing the active dot halfway to the next one.
                val itemVisibleFraction = interpolator.getInterpolation((-1 * firstVisibleView.left) / firstVisibleView.width.toFloat())

                paint.color = activeColor

                // Centre of the active position's dot, using the same step of dotSize plus
                // dotSpacing as the inactive row.
                val activeDotX = (dotSize + dotSpacing) * firstVisibleItemPosition + pagesStartX
                if (itemVisibleFraction == 0f) {
                    // The active dot's radius is 2 density units larger than an inactive dot's.
                    c.drawCircle(activeDotX, pageY, (dotSize + 4 * DENSITY) / 2f, paint)
                } else {
                    c.drawCircle(dotSpacing * itemVisibleFraction + dotSize * itemVisibleFraction + activeDotX,
                            pageY,
                            (dotSize + 4 * DENSITY) / 2f, paint)
                }
            }
        }
    }

    companion object {
        @JvmField
        val DENSITY = Resources.getSystem().displayMetrics.density
    }
}
