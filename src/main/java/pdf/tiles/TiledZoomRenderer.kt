/*
 * Builds a fixed grid of tiles for each level from 1 to maxLevel on the first draw, then on later
 * draws picks a level from the zoom view's matrix scale. Visible tiles of that level and the level
 * below are drawn when their bitmap has content and otherwise go to requestTile. Tiles out of
 * view, or on other levels above the lower one, go to evictTile. The first draw requires this
 * object to be a PdfTileRenderer and the view a RalvaVelView. deactivate and destroy clear active,
 * so draw then returns right after setup.
 */
package pdf.tiles

import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.SparseArray
import app.bitmap.BitmapPool
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.feature.zoom.view.ZoomView
import tile.render.Destroyable
import kotlin.math.roundToInt

/**
 * Tiled zoom renderer.
 */
abstract class TiledZoomRenderer(
    /**
     * Max level.
     */
    val maxLevel: Int,
    /**
     * Is the renderer active.
     */
    var active: Boolean
) : ZoomView.ZoomRenderer, Destroyable {
    /**
     * Taken from the attacher's left on the first draw; every tile's left edge is shifted by it.
     */
    var offsetX = 0

    var offsetY = 0

    /**
     * Taken from the attacher's right; the grid reaches this far beyond the view width, as
     * paddingY does for height.
     */
    var paddingX = 0

    var paddingY = 0

    /**
     * Stays null until the first draw; once set, later draws skip building the grid.
     */
    var zoomView: ZoomView? = null
    /**
     * Visible area in tile coordinates, recomputed on each active draw and tested against every
     * tile's bounds.
     */
    var visibleRect: RectF? = null

    /**
     * The tiles.
     */
    val tilesByLevel = SparseArray<MutableList<Tile>>()
    /**
     * View width.
     */
    var viewWidth = -1
    /**
     * View height.
     */
    var viewHeight = -1

    /**
     * Draws the visible tiles on the canvas.
     * @param zoomView Zoom view.
     * @param canvas   Canvas to draw on.
     * @param pinch    When true, tiles are positioned but not drawn.
     */
    override fun draw(zoomView: ZoomView, canvas: Canvas, pinch: Boolean) {
        // The grid is built once per renderer, because zoomView is assigned below. If the
        // RalvaVelView check throws, zoomView stays null and the next draw tries again.
        if (this.zoomView == null) {
            // Throws ClassCastException before the RalvaVelView check when this renderer is not a
            // PdfTileRenderer.
            val renderer = this as PdfTileRenderer
            if (zoomView !is RalvaVelView) {
                throw IllegalStateException("PdfTiledZoomRenderer should only be used with RalvaVelView.")
            }
            renderer.pdfView = zoomView
            this.zoomView = zoomView
            visibleRect = RectF()

            viewWidth = zoomView.width
            viewHeight = zoomView.height

            offsetX = zoomView.attacher!!.left.roundToInt()
            offsetY = zoomView.attacher!!.top.roundToInt()
            paddingX = zoomView.attacher!!.right.roundToInt()
            paddingY = zoomView.attacher!!.bottom.roundToInt()

            val endX = viewWidth + paddingX
            val endY = viewHeight + paddingY

            // Each level gets its own grid over the same area, with tiles half the size of the
            // previous level.
            for (level in 1..maxLevel) {
                val tiles: MutableList<Tile> = ArrayList()
                val pdfView = (this as PdfTileRenderer).pdfView
                // In two-page mode, z is the screen width of the first page when both pages,
                // scaled to one height, fit the view. One-page mode uses 0.
                val z: Float = if(pdfView?.secondPage != null) {
                    val firstPage_w: Float =
                        pdfView.firstPage!!.width.toFloat()
                    var firstPage_h: Float =
                        pdfView.firstPage!!.height.toFloat()

                    var secondPage: Float =
                        pdfView.secondPage!!.width.toFloat()
                    val secondPage_h: Float =
                        pdfView.secondPage!!.height.toFloat()
                    var onePageWidth = firstPage_w
                    // Scale both pages to the same height
                    if (firstPage_h < secondPage_h) {
                        // With a 600x400 first page and a 600x800 second page, ratio is 2, so the
                        // first page counts as 1200x800.
                        val ratio = secondPage_h / firstPage_h
                        onePageWidth *= ratio
                        firstPage_h *= ratio
                    } else if (firstPage_h > secondPage_h) {
                        // Otherwise the second page is scaled to the first page's height. For
                        // example, 600x400 against a height of 800 becomes 1200 wide.
                        secondPage *= firstPage_h / secondPage_h
                    }
                    // With two 600x800 pages and a 1200x800 view, both ratios are 1, so z is 600.
                    val initialZoomX = viewWidth / (secondPage + onePageWidth)
                    val initialZoomY = viewHeight / firstPage_h
                    onePageWidth * minOf(initialZoomX, initialZoomY)
                } else {
                    0f
                }
                // Steps startX back by 768 until it is at or below 0, so a tile edge falls on z. A
                // z of 600 gives startX -168.
                var startX = z.roundToInt().toFloat()
                var tileSize = 768f
                while (startX > 0f) {
                    startX -= tileSize
                }
                // Tile size is 768 at level 1, 384 at level 2 and 192 at level 3. Each size
                // divides 768, so the edge at z stays aligned on every level.
                val scale = ((1 shl (level - 1)).toFloat())
                tileSize = 768 * 1f / scale
                var y = 0f
                // Rows and columns continue until they pass the view size plus padding, so the
                // last ones may extend past it.
                while (y < endY) {
                    var x = startX
                    while (x < endX) {
                        val left: Float = (x + offsetX.toFloat()) * 1f
                        val top: Float = (y + offsetY.toFloat()) * 1f
                        val bounds = RectF(
                            left,
                            top,
                            (left + tileSize) * 1f,
                            (top + tileSize) * 1f
                        )
                        val page = (this as PdfTileRenderer).getPageForRect(
                            RectF(
                                bounds.left,
                                bounds.top,
                                bounds.right,
                                bounds.bottom
                            )
                        )
                        // The partner page is the next number when this tile's page is the same
                        // object as firstPage, and the previous number otherwise. A null page
                        // counts as 0.
                        var secondPageNumber: Int? = null
                        if (pdfView?.secondPage != null)  {
                            secondPageNumber = if(page === pdfView.firstPage) (page?.number ?: 0) + 1
                            else (page?.number ?: 0) - 1
                        }
                        val tile =
                            PdfTileRenderer.PdfTile(
                                level, bounds.left, bounds.top, bounds.right, bounds.bottom,
                                page?.number ?: 0, secondPageNumber
                            )
                        tiles.add(tile)
                        x += tileSize
                    }
                    y += tileSize
                }
                tilesByLevel.put(level, tiles)
            }
        }

        // An inactive renderer still builds the grid but never draws, requests or evicts tiles.
        if (!active) {
            return
        }

        val xOffset: Float
        val yOffset: Float
        // Entries 2 and 5 are the translation, and entry 0 is the scale, which is used as the zoom
        // for both axes.
        val matrix = zoomView.attacher!!.matrix
        val values = FloatArray(9)
        matrix.getValues(values)
        xOffset = values[2]
        yOffset = values[5]

        val zoom = values[0]

        // The level is 1 plus the number of halvings of round(1.33 × zoom) needed to reach 1. Zoom
        // 1 gives level 1, zoom 1.5 gives level 2 and zoom 3 (rounded to 4) gives level 3.
        var scaledZoom = (1.33f * zoom).roundToInt()
        var level = 1
        while (scaledZoom > 1) {
            level++
            scaledZoom /= 2
        }

        // When the canvas is as wide as the view, lx reduces to -xOffset / zoom. With xOffset
        // -200, zoom 2 and width 1000, lx is 100 and rx is 600.
        val lx = ((-xOffset * viewWidth * 1f) / (canvas.width * zoom)) * 1f
        val ty = ((-yOffset * viewHeight * 1f) / (canvas.height * zoom)) * 1f
        val rx = (((-xOffset * viewWidth * 1f) / (canvas.width * zoom)) + (viewWidth * 1f / zoom)) * 1f
        val by = (((-yOffset * viewHeight * 1f) / (canvas.height * zoom)) + (viewHeight * 1f / zoom)) * 1f

        visibleRect?.set(lx, ty, rx, by)

        // The loop below visits topLevel before level, so finer tiles are drawn over the coarser
        // ones. At level 1, both are level 1.
        var topLevel = level - 1
        if (topLevel < 1) {
            topLevel = 1
        }

        // If level exceeds maxLevel + 1, no level is visited, so nothing is drawn, requested or
        // evicted.
        if (topLevel <= maxLevel) {
            var i = topLevel
            while (i <= maxLevel) {
                val tiles = tilesByLevel[i]

                // Other levels from topLevel up are fully evicted in the else branch. Levels below
                // topLevel are left untouched.
                if (i == level || i == topLevel) {
                    for (tile in tiles) {
                        val bounds = tile.bounds()
                        if (RectF.intersects(bounds, visibleRect!!)) {
                            if (tile.drawable() != null) {
                                // A tile whose bitmap equals a fresh pool bitmap has no content yet
                                var hasContent = false
                                val context = zoomView.context

                                // Any drawable other than a BitmapDrawable, or one whose bitmap is
                                // recycled, keeps hasContent false and is requested again.
                                if (tile.drawable() is BitmapDrawable && !(tile.drawable() as BitmapDrawable).bitmap.isRecycled) {
                                    val drawable = tile.drawable() as BitmapDrawable
                                    // A same-width bitmap from the pool serves as the blank
                                    // reference, and sameAs compares size, config and pixels. A
                                    // tile identical to it counts as empty and is requested.
                                    val pool = BitmapPool.getInstance(context, drawable.bitmap.width)
                                    val oldBitmap = drawable.bitmap
                                    val newBitmap = pool.get()

                                    hasContent = !newBitmap.sameAs(oldBitmap)

                                    pool.put(newBitmap)
                                }

                                if (hasContent) {
                                    tile.apply {
                                        // Maps tile coordinates to screen pixels. A left edge of
                                        // 768 at zoom 2 and xOffset -200 lands at 1336.
                                        val left: Float = (left() * zoom / 1f + xOffset)
                                        val top: Float = (top() * zoom / 1f + yOffset)
                                        val right: Float = (right() * zoom / 1f + xOffset)
                                        val bottom: Float = (bottom() * zoom / 1f + yOffset)
                                        drawable()!!.setBounds(left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt())
                                    }

                                    // During a pinch, the bounds are updated but the tile is
                                    // neither drawn nor requested.
                                    if (!pinch) {
                                        val isCorrupt = (tile.drawable() as BitmapDrawable).bitmap.isRecycled

                                        if (!isCorrupt) {
                                            tile.drawable()!!.draw(canvas)
                                        } else {
                                            requestTile(tile)
                                        }
                                    }
                                } else {
                                    requestTile(tile)
                                }
                            } else {
                                requestTile(tile)
                            }
                        } else if (tile.drawable() != null || tile.isLoading) {
                            // Only tiles that hold a drawable or are loading get evicted.
                            evictTile(tile)
                        }
                    }
                } else {
                    for (tile in tiles) {
                        if (tile.drawable() != null || tile.isLoading) {
                            evictTile(tile)
                        }
                    }
                }

                i++
            }
        }
    }

    /**
     * Deactivate the renderer.
     */
    override fun deactivate() {
        // Unlike destroy, this leaves tiles and their drawables in place.
        active = false
    }

    /**
     * Drops every tile's bitmap and render, and stops drawing.
     */
    override fun destroy() {
        active = false
        // Visits every level by index; the grid itself is kept, and only drawables and loads are
        // dropped.
        for (i in 0 until tilesByLevel.size()) {
            for (tile in tilesByLevel.valueAt(i)) {
                if (tile.drawable() != null || tile.isLoading) {
                    evictTile(tile)
                }
            }
        }
    }

    /**
     * Requests a tile.
     * @param tile Tile.
     */
    abstract fun requestTile(tile: Tile)

    /**
     * Evicts a tile.
     * @param tile Tile.
     */
    abstract fun evictTile(tile: Tile)

    /**
     * Tile.
     */
    abstract class Tile {
        /**
         * Returns level.
         * @return Level.
         */
        abstract fun level(): Int

        /**
         * Returns left.
         * @return Left.
         */
        abstract fun left(): Float

        /**
         * Returns top.
         * @return Top.
         */
        abstract fun top(): Float

        /**
         * Returns right.
         * @return Right.
         */
        abstract fun right(): Float

        /**
         * Returns bottom.
         * @return Bottom.
         */
        abstract fun bottom(): Float

        /**
         * Returns bounds.
         * @return Bounds.
         */
        fun bounds(): RectF {
            return RectF(left(), top(), right(), bottom())
        }

        /**
         * Returns drawable.
         * @return Drawable.
         */
        abstract fun drawable(): Drawable?

        /**
         * Is the tile loading or not.
         */
        abstract val isLoading: Boolean

        // Tiles are equal when their levels and all four float edges match; the subclass type is
        // not compared.
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Tile) {
                return false
            }

            if (this.level() != other.level()) {
                return false
            }

            return if ((((top() != other.top() || left() != other.left()) || right() != other.right())
                || bottom() != other.bottom())
            ) {
                false
            } else true
        }

        // Sums the level and the truncated edges, so equal tiles hash alike. Level 2 with edges 0,
        // 0, 384, 384 gives 770.
        override fun hashCode(): Int {
            return level() + left().toInt() + right().toInt() + top().toInt() + bottom().toInt()
        }

        override fun toString(): String {
            return "z:" + this.level() + "/l:" + this.left() + ";t:" + this.top() + ";r:" + this.right() + ";b:" + this.bottom()
        }
    }
}
