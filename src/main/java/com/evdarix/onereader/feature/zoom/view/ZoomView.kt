package com.evdarix.onereader.feature.zoom.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.OverScroller
import androidx.appcompat.widget.AppCompatImageView
import zoom.touch.PinchZoomHandler
import zoom.touch.ZoomEdgeTracker
import kotlin.math.roundToInt

/**
 * An image that fits the view and zooms: pinch or double tap to zoom (1x to [MAX_SCALE]), drag to
 * move or fling the zoomed image, which never leaves a gap at an edge it covers. Pinches, drags and
 * flings come through the reader's touch handler ([PinchZoomHandler]).
 */
open class ZoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @Suppress("UNUSED_PARAMETER") flags: Int = 0,
) : AppCompatImageView(context, attrs), ViewMargins {

    /** The zoom state: the user's scale and move on top of the fitted image. */
    inner class Attacher {
        val zoom = Matrix()

        /** The user's zoom, in view pixels: scale and move over the image as fitted. */
        val matrix: Matrix
            get() = zoom

        /** Where the fitted image (zoom 1) starts in the view. */
        val left: Float
            get() = fittedRect()?.left ?: 0f
        val top: Float
            get() = fittedRect()?.top ?: 0f

        /** How much wider or taller than the view the fitted image is (negative: its margins). */
        val right: Float
            get() = fittedRect()?.let { it.width() - width } ?: 0f
        val bottom: Float
            get() = fittedRect()?.let { it.height() - height } ?: 0f

        /** The fitted image's margins beside and above it. */
        val horizontal: Float
            get() = left
        val vertical: Float
            get() = top

        /** Where the image stands in the view now; null without an image or a size. */
        fun getDisplayRect(): RectF? {
            val image = drawable ?: return null
            if (width == 0 || height == 0) return null
            return RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()).also { imageMatrix.mapRect(it) }
        }
    }

    val attacher: Attacher? = Attacher()

    val displayRect: RectF?
        get() = attacher?.getDisplayRect()

    /** The zoom factor over the fitted image (1 = fitted). */
    val scale: Float
        get() = FloatArray(9).also { attacher!!.zoom.getValues(it) }[Matrix.MSCALE_X]

    /** Drawn over the image in their priority's order (lowest first), in view pixels. */
    interface ZoomRenderer {
        fun getPriority(): Int

        /** pinch: a pinch is under way. */
        fun draw(zoomView: ZoomView, canvas: Canvas, pinch: Boolean)

        fun deactivate() {}
    }

    val rendererList = ArrayList<ZoomRenderer>()

    val renderers: List<ZoomRenderer>
        get() = rendererList

    fun removeRenderer(renderer: ZoomRenderer) {
        renderer.deactivate()
        rendererList.remove(renderer)
    }

    /** The zoom's bounds over the fitted image, and the zoom a double tap gives. */
    var minimumScale = 1f
    var mediumScale = DOUBLE_TAP_SCALE
    var maximumScale = MAX_SCALE

    /** The image's size as fitted in the view (zoom 1), in view pixels. */
    val imageWidth: Float
        get() = fittedRect()?.width() ?: 0f

    val imageHeight: Float
        get() = fittedRect()?.height() ?: 0f

    private var dragListener: ZoomEdgeTracker? = null

    private var tapListener: (() -> Unit)? = null

    private var scaleChangeListener: (() -> Unit)? = null

    private val touchHandler = PinchZoomHandler(context).also { it.zoomView = this }

    private val flingScroller = OverScroller(context)

    /** The fling's last position: how far the image's left and top edges stand before the view's. */
    private var flingX = 0
    private var flingY = 0

    private val flingStep = object : Runnable {
        override fun run() {
            if (!flingScroller.computeScrollOffset()) return
            onDrag((flingX - flingScroller.currX).toFloat(), (flingY - flingScroller.currY).toFloat())
            flingX = flingScroller.currX
            flingY = flingScroller.currY
            postOnAnimation(this)
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onViewTap(e.x, e.y)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomBy((if (scale > minimumScale) minimumScale else mediumScale) / scale, e.x, e.y)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Sets the zoom factor around the view's center. */
    fun setScale(scale: Float) {
        zoomBy(scale / this.scale, width / 2f, height / 2f)
    }

    /** The tracker hears each drag, to tell the pager whether the image stands at an edge. */
    fun setOnViewDragListener(listener: ZoomEdgeTracker) {
        dragListener = listener
    }

    /** The listener hears a single tap on the view. */
    fun setOnViewTapListener(listener: () -> Unit) {
        tapListener = listener
    }

    /** The listener hears each change of the zoom factor. */
    fun setOnScaleChangeListener(listener: () -> Unit) {
        scaleChangeListener = listener
    }

    /** A single tap at (x, y), in view pixels. */
    protected open fun onViewTap(x: Float, y: Float) {
        tapListener?.invoke()
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val before = scale
        val target = (before * factor).coerceIn(minimumScale, maximumScale)
        attacher!!.zoom.postScale(target / before, target / before, focusX, focusY)
        update()
        if (scale != before) scaleChangeListener?.invoke()
    }

    override fun onDrag(dx: Float, dy: Float) {
        attacher!!.zoom.postTranslate(dx, dy)
        update()
        dragListener?.updateState()
    }

    override fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float) {
        val rect = displayRect ?: return
        flingX = (-rect.left).roundToInt()
        flingY = (-rect.top).roundToInt()
        // The image moves between its two edges; across an axis it doesn't cover, it stays.
        val maxX = (rect.width() - width).roundToInt().coerceAtLeast(0)
        val maxY = (rect.height() - height).roundToInt().coerceAtLeast(0)
        flingScroller.fling(flingX, flingY, velocityX.roundToInt(), velocityY.roundToInt(), 0, maxX, 0, maxY)
        postOnAnimation(flingStep)
    }

    override fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
        zoomBy(scaleFactor, focusX, focusY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) flingScroller.forceFinished(true)
        touchHandler.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // A zoomed image keeps the gesture from the pager around it.
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }

    /** The image is always fitted whole and centered (FIT_CENTER), then drawn through the zoom's matrix. */
    override fun setScaleType(scaleType: ScaleType?) {
        super.setScaleType(ScaleType.MATRIX)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (renderer in rendererList.sortedBy { it.getPriority() }) {
            renderer.draw(this, canvas, touchHandler.isScaling)
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        update()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        update()
    }

    /** Fits the image in the view, applies the zoom, and pulls back an edge that left a gap. */
    private fun update() {
        val attacher = attacher ?: return
        val image = drawable ?: return
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        val fit = fitMatrix(image)
        val rect = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
        Matrix(fit).apply { postConcat(attacher.zoom) }.mapRect(rect)
        attacher.zoom.postTranslate(correction(rect.left, rect.right, width.toFloat()), correction(rect.top, rect.bottom, height.toFloat()))
        imageMatrix = Matrix(fit).apply { postConcat(attacher.zoom) }
    }

    private fun fittedRect(): RectF? {
        val image = drawable ?: return null
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return null
        return RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()).also { fitMatrix(image).mapRect(it) }
    }

    private fun fitMatrix(image: Drawable) = Matrix().apply {
        setRectToRect(RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()), RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
    }

    /** The move that keeps [start, end] covering [0, size] where it is larger, centered where it is not. */
    private fun correction(start: Float, end: Float, size: Float): Float = when {
        end - start <= size -> (size - (end - start)) / 2 - start
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    companion object {
        const val MAX_SCALE = 4f
        const val DOUBLE_TAP_SCALE = 2.5f
    }
}
