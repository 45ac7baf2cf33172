/*
 * Shows one page, or a spread of two pages, in a zoomable view and layers tile, colour and box
 * renderers over it. refreshScaleAndPages sets the scale limits and shows a placeholder sized to
 * the pages. It then asks assetsRepository for each page's bitmap, using a request built around
 * this view. onBitmapsLoaded, called with the view, shows a DualPageDrawable when both bitmaps are
 * present, notifies listener and rebuilds the renderers through setupRenderers. Taps go first to a
 * box found by a BoxZoomRenderer, applyZoomState switches tile rendering on or off, and destroy
 * tears the renderers down once until the next refreshScaleAndPages clears the destroyed flag.
 */
package com.evdarix.onereader.feature.zoom

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator

import app.ralvavel.ZoomFailureCallback
import app.ralvavel.ZoomSeekTable
import app.ralvavel.ZoomTileListener

import assets.AssetsRepository
import assets.BitmapRequest

import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.onereader.repository.BaseListener

import drawables.DualPageDrawable
import drawables.PlaceholderDrawable

import overlay.ColorRenderer

import pdf.tiles.PdfTileRenderer

import tile.render.Destroyable

import util.MathUtil

class RalvaVelView(
    context: Context,
    attrs: AttributeSet
) : ZoomView(context, attrs, DEFAULT_FLAGS), Destroyable {

    var assetsRepository: AssetsRepository? = null
    /**
     * Passed to each PdfTileRenderer when setupRenderers creates it. setCurrentZoomView only
     * stores the value, so it takes effect at the next setupRenderers, whereas applyZoomState also
     * updates the existing renderers.
     */
    private var currentZoomView: Boolean = true // true => zoomview active sinon false
    /**
     * Set by destroy so that a second call returns at once; refreshScaleAndPages clears it again.
     */
    var destroyed = false

    var listener: BaseListener<Unit>? = null
    var animator: ObjectAnimator? = null
    var longPressEnabled = false
    var firstPage: Page? = null
    var secondPage: Page? = null
    var firstPageCallback: BitmapRequest? = null
    var secondPageCallback: BitmapRequest? = null
    var firstBitmap: Bitmap? = null
    var secondBitmap: Bitmap? = null

    /**
     * Reads firstBitmap but yields null once that bitmap has been recycled, so callers never
     * receive a recycled bitmap; mSecondLdBitmap does the same for secondBitmap.
     */
    private val mFirstLdBitmap: Bitmap?
        get() = if (firstBitmap == null || firstBitmap!!.isRecycled) null else firstBitmap
    private val mSecondLdBitmap: Bitmap?
        get() = if (secondBitmap == null || secondBitmap!!.isRecycled) null else secondBitmap

    /** Loads of a page that may still be tried again after a failure. */
    var loadAttemptsLeft = 3

    val loadAttempts = 3

    private var enrichmentListener: ((Box) -> Unit)? = null

    /** The listener hears a tap on one of the page's boxes (a tap elsewhere goes to the view's tap listener). */
    fun setOnEnrichmentClicked(listener: (Box) -> Unit) {
        enrichmentListener = listener
    }

    /**
     * Asks every BoxZoomRenderer in turn and takes the first box under the point. The tap goes to
     * that listener only when a box is found and a listener is set; otherwise ZoomView's own tap
     * handling runs.
     */
    override fun onViewTap(x: Float, y: Float) {
        val listener = enrichmentListener
        val box = renderers.filterIsInstance<BoxZoomRenderer>().firstNotNullOfOrNull { it.findBoxAt(this, x, y) }
        if (box != null && listener != null) listener(box) else super.onViewTap(x, y)
    }

    fun setCurrentZoomView(currentZoomView: Boolean) {
        this.currentZoomView = currentZoomView
    }

    override fun destroy() {
        Log.e("RalvaVelView", "destroy #${firstPage?.number}/#${secondPage?.number}; $destroyed")

        // The guard makes repeated destroy calls harmless.
        if (destroyed) return
        destroyed = true

        // Iterates over a copy because removeRenderer changes renderers while the loop runs;
        // Destroyable renderers are destroyed before they are removed.
        for (renderer in ArrayList(renderers)) {
            if (renderer is Destroyable) renderer.destroy()
            removeRenderer(renderer)
        }
    }

    /**
     * Runs the callback with the first BoxZoomRenderer and an update function that only calls
     * postInvalidate. That function fits the onUpdate parameter of startAlphaAnimation, so each
     * animation frame redraws the view. When there is no BoxZoomRenderer, the callback is never
     * called.
     */
    fun invokeOnBoxRenderer(callback: (BoxZoomRenderer, (ValueAnimator) -> Unit) -> Unit) {
        val renderer = renderers.firstOrNull { it is BoxZoomRenderer }
        if (renderer != null) {
            callback(renderer as BoxZoomRenderer) {
                postInvalidate()
            }
        }
    }

    /**
     * Only PdfTileRenderers whose active flag differs from the requested state are touched, so
     * asking for the same state again changes nothing. Disabling also evicts every stored tile at
     * every level; enabling only asks the renderer's view to redraw.
     */
    fun applyZoomState(shouldEnable: Boolean) {
        currentZoomView = shouldEnable
        for (renderer in ArrayList(renderers)) {
            if (renderer is PdfTileRenderer && renderer.active != shouldEnable) {
                renderer.active = shouldEnable

                if (shouldEnable) {
                    renderer.zoomView?.postInvalidate()
                } else {
                    // On supprime toutes les tuiles enregistrées
                    val tiles = renderer.tilesByLevel
                    // tilesByLevel is walked key by key, and each key gives that level's
                    // collection of tiles.
                    for (key in tiles.keyIterator()) {
                        val nestedTiles = tiles[key]
                        for (tile in nestedTiles) {
                            renderer.evictTile(tile)
                        }
                    }

                    renderer.zoomView?.postInvalidate()
                }
            }
        }
    }

    /**
     * Removes any existing PdfTileRenderer and ColorRenderer first, so repeated calls
     * (onBitmapsLoaded makes one per load) do not stack copies. filterIsInstance returns a new
     * list, so removing renderers inside the loop does not disturb the iteration.
     */
    fun setupRenderers() {
        for (renderer in renderers.filterIsInstance(PdfTileRenderer::class.java)) {
            removeRenderer(renderer)
        }
        for (renderer in renderers.filterIsInstance(ColorRenderer::class.java)) {
            removeRenderer(renderer)
        }

        // Screens whose smallest width is above 600dp get 4 tile levels and all others get 5.
        // Exactly 600dp falls in the second group, matching the phone branch of
        // refreshScaleAndPages. Throws if assetsRepository is still null.
        val levelCount = if (context.resources.configuration.smallestScreenWidthDp > 600) 4 else 5
        rendererList.add(PdfTileRenderer(levelCount, currentZoomView, assetsRepository!!, ZoomFailureCallback(this)))
        val foreground = ContextCompat.getColor(context, R.color.gray_clear)
        rendererList.add(ColorRenderer(foreground))
    }

    /**
     * Must run after firstPage, secondPage and assetsRepository are set. It resets destroyed, so a
     * view that was destroyed can be filled again.
     */
    fun refreshScaleAndPages() {
        destroyed = false

        val viewWidth = width
        val viewHeight = height
        minimumScale = 1f
        scaleType = ImageView.ScaleType.FIT_CENTER

        val smallestScreenWidth = context.resources.configuration.smallestScreenWidthDp
        // Worked numbers: screens of 600dp or less get maximumScale 2^3 = 8 and mediumScale 0.5 ×
        // (8 − 1) = 3.5; wider screens get 2^2 = 4 and 0.5 × (4 − 1) = 1.5.
        if (smallestScreenWidth <= 600) {
            // Phones
            val tableauSize = 4 - 1
            maximumScale = (Math.pow(2.toDouble(), tableauSize.toDouble()) * 1.0f).toFloat()
            val zoomViewTileLevel = 4 - 1
            mediumScale = 0.5f * (Math.pow(2.toDouble(), zoomViewTileLevel.toDouble()).toFloat() - 1.0f)
        } else {
            // Tablets
            val tableauSize = 3 - 1
            maximumScale = (Math.pow(2.toDouble(), tableauSize.toDouble()) * 1.0f).toFloat()
            val zoomViewTileLevel = 3 - 1
            mediumScale = 0.5f * (Math.pow(2.toDouble(), zoomViewTileLevel.toDouble()).toFloat() - 1.0f)
        }

        val firstPage = firstPage
        val secondPage = secondPage
        // With no page at all, nothing is shown or loaded.
        if (firstPage == null && secondPage == null) return

        val placeholder = ContextCompat.getColor(context, R.color.black)

        if (firstPage != null && secondPage != null) {
            var firstWidth = firstPage.width.toFloat()
            var firstHeight = firstPage.height.toFloat()

            var secondWidth = secondPage.width.toFloat()
            var secondHeight = secondPage.height.toFloat()

            // The shorter page is scaled up to the taller page's height so the two sit side by
            // side at equal height. Example: pages of 800×1000 and 600×1200 give a ratio of 1.2,
            // the first becomes 960×1200, and the placeholder is 1560×1200. When the first page is
            // taller, only the second width is scaled and the height stays firstHeight.
            if (firstHeight < secondHeight) {
                val ratio = secondHeight / firstHeight
                firstWidth *= ratio
                firstHeight *= ratio
            } else if (firstHeight > secondHeight) {
                val ratio = firstHeight / secondHeight
                secondWidth *= ratio
            }

            val width = MathUtil.round(firstWidth + secondWidth)
            val height = MathUtil.round(firstHeight)
            setImageDrawable(PlaceholderDrawable(placeholder, width, height))
        } else if (firstPage == null) {
            val width = MathUtil.round(secondPage!!.width.toFloat())
            val height = MathUtil.round(secondPage.height.toFloat())
            setImageDrawable(PlaceholderDrawable(placeholder, width, height))
        } else if (firstPage.number != 1) {
            val width = MathUtil.round(firstPage.width.toFloat())
            val height = MathUtil.round(firstPage.height.toFloat())
            setImageDrawable(PlaceholderDrawable(placeholder, width, height))
        }

        // Each request is stored in its field before loading starts. The first load throws if
        // assetsRepository is null, while the second load is skipped in that case.
        if (firstPage != null) {
            val request = BitmapRequest(ZoomTileListener(this))
            firstPageCallback = request
            assetsRepository!!.loadBitmap(context, firstPage.number, request)
        }
        if (secondPage != null) {
            val request = BitmapRequest(ZoomSeekTable(this, 0))
            secondPageCallback = request
            assetsRepository?.loadBitmap(
                context,
                secondPage.number,
                request
            )
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun firstBitmapOf(view: RalvaVelView): Bitmap? {
            // Lets code outside the class read the page bitmaps, giving null for a bitmap that is
            // missing or recycled.
            return view.mFirstLdBitmap
        }

        @JvmStatic
        fun secondBitmapOf(view: RalvaVelView): Bitmap? {
            return view.mSecondLdBitmap
        }

        @JvmStatic
        fun onBitmapsLoaded(view: RalvaVelView) {
            // The two-page drawable replaces the placeholder only when both bitmaps are usable. In
            // every case, listener hears success and the renderers are rebuilt before a redraw is
            // posted.
            val firstLoaded = firstBitmapOf(view)
            val secondLoaded = secondBitmapOf(view)
            if (firstLoaded != null && secondLoaded != null) {
                val drawable = DualPageDrawable(firstLoaded, secondLoaded)
                view.setImageDrawable(drawable)
            }

            view.listener?.onSuccessListener(Unit)

            view.setupRenderers()
            view.postInvalidate()
        }
    }
}
