/*
 * Paints each box of a page as a translucent fill and an outline, with an optional icon, over a
 * ZoomView, and finds which box lies under a tap. Every drawing and hit test goes through
 * computeBoxRect, which turns a box's rect (fractions of the page) into view pixels for the
 * current scale and display rect. A non-null page means the image holds two pages side by side:
 * widths are halved, and boxes whose pageNumber equals that page's number are shifted onto the
 * right half. The alpha property, driven by startAlphaAnimation through setAlpha, fades the boxes
 * unless fullScale is set.
 */
package com.evdarix.onereader.feature.zoom.renderer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.animation.LinearInterpolator

import androidx.annotation.Keep
import androidx.core.graphics.drawable.toBitmap

import app.animation2.PaintFactory

import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.feature.zoom.view.ZoomView

import reader.boxmodel.BoxModel

class BoxZoomRenderer(
    val boxModels: List<BoxModel>,
    private val page: Page?,
    private val fullScale: Boolean,
    private val baseSize: Float
) : ZoomView.ZoomRenderer {
    /**
     * A single Paint is shared by every draw and reconfigured before each use.
     */
    val paint: Paint by lazy(PaintFactory.PAINT_FACTORY)
    /**
     * Divided by 100 in draw, so 100 means fully opaque; it is written only through setAlpha,
     * which the animator calls.
     */
    var alpha = 0
        private set
    /**
     * The boxes that draw paints; it starts as all of boxModels, while findBoxAt always searches
     * the full boxModels list.
     */
    var visibleBoxes = boxModels

    override fun getPriority(): Int {
        return 4
    }

    override fun draw(zoomView: ZoomView, canvas: Canvas, selected: Boolean) {
        for (model in visibleBoxes) {
            val page = page
            var viewWidth = zoomView.imageWidth
            // On a two-page spread, each page takes half the image width.
            if (page != null) viewWidth /= 2f
            // Example: alpha 50 gives 0.5, so the fill below gets 32 of 255 and the outline and
            // icon get 127; fullScale forces 1 and ignores the animation.
            val alpha = if (fullScale) 1f else (this.alpha.toFloat() / 100)
            val scale = zoomView.scale
            val viewHeight = zoomView.imageHeight
            // computeBoxRect returns null only when there is no display rect, which is the same
            // for every box, so this return ends the whole draw rather than skipping one box.
            val boxRect = computeBoxRect(zoomView, model) ?: return

            var iconData: Pair<Bitmap, RectF>? = null

            val context = zoomView.context
            if (context != null) {
                val icon = model.icon
                // An icon is drawn only when the model has one; its width and height are fractions
                // of the scaled page.
                if (icon != null) {
                    val scaledWidth = viewWidth * scale
                    val scaledHeight = viewHeight * scale

                    val iconWidth = icon.width * scaledWidth
                    val iconHeight = icon.height * scaledHeight
                    val baseRect = zoomView.displayRect

                    if (baseRect != null) {
                        // Same left-edge rule as computeBoxRect: boxes of page go on the right
                        // half.
                        val baseLeft = if (page == null) {
                            baseRect.left
                        } else if (model.pageNumber == page.number) {
                            baseRect.left + viewWidth * scale
                        } else {
                            baseRect.left
                        }

                        // The icon is centred on the box and then shifted by icon.x and icon.y,
                        // all in page fractions before scaling. Example: box left 0.2, box width
                        // 0.4 and icon width 0.1 give 0.35; at a scaled width of 2000 that is 700
                        // pixels, plus icon.x × 2000.
                        var iconLeft = model.rectF.left + model.rectF.width() / 2f - icon.width / 2f
                        iconLeft *= scaledWidth
                        iconLeft += icon.x * scaledWidth
                        var iconTop = model.rectF.top + model.rectF.height() / 2f - icon.height / 2f
                        iconTop *= scaledHeight
                        iconTop += icon.y * scaledHeight
                        val iconRect = RectF(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight)
                        iconRect.offset(baseLeft, baseRect.top)

                        // The icon file is decoded on every draw. If there is no URI or decoding
                        // yields null, a built-in icon chosen by box type is used instead.
                        val bitmap = icon.iconUri?.let { BitmapFactory.decodeFile(it.path) }

                        if (bitmap != null) {
                            iconData = Pair(bitmap, iconRect)
                        } else {
                            val boxType = model.box.type
                            val iconResId = when (boxType) {
                                BoxType.AUDIO -> R.drawable.ic_box_audio
                                BoxType.VIDEO -> R.drawable.ic_box_video
                                BoxType.LINK -> R.drawable.ic_box_web
                                BoxType.HTML -> R.drawable.ic_box_html
                                // Other box types get no icon.
                                BoxType.SLIDESHOW -> R.drawable.ic_box_slidehsow
                                else -> null
                            }

                            if (iconResId != null) {
                                val defaultIconDrawable = context.resources.getDrawable(iconResId, context.theme)
                                val defaultIconBitmap = defaultIconDrawable?.toBitmap()

                                if (defaultIconDrawable != null && defaultIconBitmap != null) {
                                    // The fallback icon is a 40dp square that grows with the zoom,
                                    // sits in the box's bottom-right corner and is moved in by 4dp
                                    // on both axes. The same call above has already returned
                                    // non-null for this model.
                                    val defaultIconBoxRect = computeBoxRect(zoomView, model)!!

                                    val defaultIconSize =
                                        TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            40f,
                                            context.resources.displayMetrics
                                        ) * scale

                                    val defaultIconPadding =
                                        TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            4f,
                                            context.resources.displayMetrics
                                        ) * scale

                                    val defaultIconRect =
                                        RectF(
                                            defaultIconBoxRect.right - defaultIconSize,
                                            defaultIconBoxRect.bottom - defaultIconSize,
                                            defaultIconBoxRect.right,
                                            defaultIconBoxRect.bottom
                                        )
                                    defaultIconRect.offset(-defaultIconPadding, -defaultIconPadding)

                                    iconData = Pair(defaultIconBitmap, defaultIconRect)
                                }
                            }
                        }
                    }
                }
            }

            // The fill uses a quarter of the outline's opacity (64 versus 255), and the 5-pixel
            // outline is then drawn over the same rect.
            paint.apply {
                style = Paint.Style.FILL
                color = model.color
                this.alpha = (64 * alpha).toInt()
            }
            canvas.drawRect(boxRect, paint)

            paint.apply {
                style = Paint.Style.STROKE
                color = model.color
                this.alpha = (255 * alpha).toInt()
                strokeWidth = 5f
            }
            canvas.drawRect(boxRect, paint)

            if (iconData != null) {
                val bitmap = iconData.first
                val rect = iconData.second
                // The icon uses the outline's opacity.
                paint.alpha = (255 * alpha).toInt()
                canvas.drawBitmap(bitmap, null, rect, paint)
            }
        }
    }

    /**
     * Retourne la [Box] correspondante à la position passée en paramètre.
     * Null si aucune [Box] n'est trouvée.
     */
    fun findBoxAt(view: RalvaVelView, x: Float, y: Float): Box? {
        // Rects are computed from the current view state, and the first box in boxModels order
        // whose rect contains the point wins. A box lying wholly outside the visible area yields
        // an inverted rect, which RectF.contains rejects.
        val boxRects = boxModels.map { model ->
            Pair(model.box, computeBoxRect(view, model))
        }
        val (box, _) = boxRects.find { (_, rect) ->
            rect != null && rect.contains(x, y)
        } ?: return null
        return box
    }

    /**
     * Returns null when the view has no display rect.
     */
    fun computeBoxRect(view: ZoomView, model: BoxModel): RectF? {
        val page = page
        var viewWidth = view.imageWidth
        if (page != null) viewWidth /= 2f
        val scale = view.scale
        val viewHeight = view.imageHeight
        val displayRect = view.displayRect
        val attacher = view.attacher
        val horizontalMargin = attacher?.horizontal ?: 0f
        val verticalMargin = attacher?.vertical ?: 0f
        // The visible area, widened by the attacher's margins (0 when there is no attacher),
        // expressed as fractions of the view's width and height.
        val fullRect = if (displayRect != null) {
            RectF(
                (displayRect.left - horizontalMargin) / view.width,
                (displayRect.top - verticalMargin) / view.height,
                (displayRect.right + horizontalMargin) / view.width,
                (displayRect.bottom + verticalMargin) / view.height
            )
        } else {
            null
        }

        if (fullRect == null) return null

        val baseRect = view.displayRect ?: return null
        val baseLeft =
            if (page == null) {
                baseRect.left
            } else if (model.pageNumber == page.number) {
                baseRect.left + viewWidth * scale
            } else {
                baseRect.left
            }

        // Clips the box to that area and then scales the fractions to pixels. Example: a box
        // spanning 0.2 to 0.6 against a visible left of −0.1 keeps 0.2 to 0.6; with a 1000-pixel
        // page width and scale 2 that becomes 400 to 1200. The result is then offset by the
        // display rect's left and top, plus one page width for boxes of the right page.
        val intersectedRect =
            RectF(
                maxOf(model.rectF.left, fullRect.left) * viewWidth * scale,
                maxOf(model.rectF.top, fullRect.top) * viewHeight * scale,
                minOf(model.rectF.right, fullRect.right) * viewWidth * scale,
                minOf(model.rectF.bottom, fullRect.bottom) * viewHeight * scale
            )
        intersectedRect.offset(baseLeft, baseRect.top)

        return intersectedRect
    }

    /* ************************* */
    /* ANIMATION */
    /* ************************* */

    @Keep
    fun setAlpha(alpha: Int) {
        // This is the target of the "alpha" property that startAlphaAnimation animates. @Keep
        // stops code shrinking from removing or renaming it, since the animator finds it only by
        // name.
        this.alpha = alpha
    }

    fun startAlphaAnimation(
        values: IntArray,
        duration: Long,
        autoReverse: Boolean,
        onUpdate: (ValueAnimator) -> Unit
    ): ObjectAnimator {
        // Starts at once and moves from values[0] through the remaining values over duration. With
        // autoReverse it plays once more backwards, taking twice the duration in all. onUpdate
        // fires on every frame; setAlpha alone does not redraw, so onUpdate must do that (the
        // function supplied by invokeOnBoxRenderer calls postInvalidate). The returned animator
        // lets the caller cancel it.
        val animator = ObjectAnimator.ofInt(this, "alpha", *values)
            .setDuration(duration)

        if (autoReverse) {
            animator.repeatCount = 1
            animator.repeatMode = ObjectAnimator.REVERSE
        }

        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(onUpdate)
        animator.start()
        return animator
    }
}
