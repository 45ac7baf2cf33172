/*
 * Renders PDF page regions as zoom tiles, and every instance shares one loader through the
 * companion. requestTile queues a prioritized task that calls renderTile. renderTile picks the
 * page under the tile, turns the tile bounds into a pixel window scaled by the sample size, takes
 * a pooled bitmap and hands a render request to the page renderer. PdfTileListener stores the
 * result and triggers a redraw, and evictTile returns the bitmap to the pool. The tile's loading
 * flag is set on request and cleared on success, failure or eviction.
 */
package pdf.tiles

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import app.bitmap.BitmapPool
import app.ralvavel.ZoomFailureCallback
import assets.AssetsRepository
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.utils.runOnBGThread
import factory.RenderQueueFactory
import render.TileRenderRequest
import retry.RetryReleaseTile
import tile.render.TileLaunchAction
import tile.render.TileLoader
import tile.render.TileLoader.TileFuture
import tile.render.TileLoader.TileTask
import tile.render.TilePoolExecutor
import util.MathUtil
import kotlin.math.min

internal class PdfTileRenderer(
    circuitBreakerTimeout: Int,
    autoPopulate: Boolean,
    assetsRepository: AssetsRepository,
    internal val onError: ZoomFailureCallback
) : TiledZoomRenderer(circuitBreakerTimeout, autoPopulate) {

    /**
     * Must be set before tiles are requested: renderTile returns early and getPageForRect yields
     * null while it is null, while evictTile and the listener read it with !!.
     */
    internal var pdfView: RalvaVelView? = null
    /**
     * Built only when the first tile reaches renderTile with a non-null page.
     */
    private val lazyRenderer = lazy(RenderQueueFactory(1, this, assetsRepository))
    private val tileLimit = 3

    override fun getPriority() = tileLimit

    /**
     * One rectangle of a page at one detail level; level() reports sampleSize, and renderTile
     * multiplies its pixel output by 2 raised to sampleSize minus one.
     */
    internal class PdfTile(
        val sampleSize: Int,
        val left: Float,
        val top: Float,
        val right: Float,
        val bottom: Float,
        val pageNumber: Int,
        val targetGroup: Int?
    ) : Tile() {
        var loading = false
        var drawable: Drawable? = null

        override fun bottom(): Float {
            return bottom
        }

        override fun drawable(): Drawable? {
            return drawable
        }

        override fun left(): Float {
            return left
        }

        override val isLoading: Boolean
            get() = loading

        /**
         * Tiles with the same bounds on different pages stay distinct; hashCode adds pageNumber to
         * the base hash so equal tiles still hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PdfTile) return false
            if (pageNumber != other.pageNumber) return false

            return super.equals(other)
        }

        override fun right(): Float {
            return right
        }

        override fun top(): Float {
            return top
        }

        override fun level(): Int {
            return sampleSize
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result += pageNumber
            return result
        }

        override fun toString(): String {
            return "p:$pageNumber/${super.toString()}"
        }
    }

    /**
     * Cancels any pending render for the tile, logging a failure instead of propagating it, then
     * returns its bitmap to the pool and clears loading so the tile can be requested again.
     */
    override fun evictTile(tile: Tile) {
        val pdfTile = tile as PdfTile
        Log.v(
            "a",
            "unloadTileDrawable #${pdfTile.pageNumber}; ${pdfTile.bounds()}"
        )
        try {
            poolHolder.getPool().cancelTile(pdfTile)
        } catch (t: Throwable) {
            Log.e(
                "a",
                "Failed cancelling rendering for $pdfTile",
                t
            )
        }
        if (pdfTile.drawable != null) {
            // The cast holds because the only drawable stored on a PdfTile in these files is the
            // BitmapDrawable built by PdfTileListener.
            val bitmapDrawable = pdfTile.drawable as BitmapDrawable
            val bitmap = bitmapDrawable.bitmap
            pdfTile.drawable = null

            // Uses the same size argument, 768, as every other BitmapPool.getInstance call in
            // these files.
            val context = pdfView!!.context
            val pool = BitmapPool.getInstance(context, 768)
            pool.put(bitmap)
        }
        pdfTile.loading = false
    }

    // Redraws the host view once a tile bitmap is ready.
    fun onTileLoaded() = zoomView?.postInvalidate()

    /**
     * Picks which of up to two side-by-side pages a rect belongs to; with no second page it
     * returns the first page, and with no view it returns null.
     */
    internal fun getPageForRect(visibleRect: RectF): Page? {
        val view = pdfView ?: return null
        var page = view.firstPage
        if (view.secondPage != null) {

            var firstPageWidth = view.firstPage!!.width
            var firstPageHeight = view.firstPage!!.height

            var secondPageWidth = view.secondPage!!.width
            val secondPageHeight = view.secondPage!!.height

            // To simplify calculation we always work in the domain of the
            // taller page.
            if (firstPageHeight < secondPageHeight) {
                // Only the shorter page is scaled, so both share the taller page's height;
                // secondPageHeight is left unscaled because later code reads only firstPageHeight.
                val scale = secondPageHeight / firstPageHeight
                firstPageHeight *= scale
                firstPageWidth *= scale
            } else if (firstPageHeight > secondPageHeight) {
                val scale = firstPageHeight / secondPageHeight
                secondPageWidth *= scale
            }

            // Example: a 1300x1000 view with pages 500x1000 and 800 wide after scaling draws the
            // first page 500 wide; with offsetX 0, a rect from 400 to 800 has centre 600 and maps
            // to the second page.
            val firstPageDrawn =
                min(
                    viewWidth / (firstPageWidth + secondPageWidth),
                    viewHeight / firstPageHeight
                ) * firstPageWidth

            // The page is chosen by the rect's horizontal centre. The boundary is the first page's
            // drawn width plus offsetX.
            if ((visibleRect.left + visibleRect.right) * 0.5f > firstPageDrawn + offsetX) {
                page = view.secondPage
            }
        }
        return page
    }

    /**
     * Computes the pixel window for a tile and starts its render, and the listener or the failure
     * path calls onDone. If no bitmap is free, the tile is cancelled, the pool is cleared, and the
     * same arguments are retried after 1000 ms.
     */
    internal fun renderTile(
        tile: PdfTile,
        isCancelled: () -> Boolean, onDone: () -> Unit
    ) {
        val pdfView = this.pdfView ?: return
        val page = getPageForRect(tile.bounds())
        // scale is 2 to the power sampleSize minus one: sampleSize 3 gives 4, and sampleSize 1 or
        // less leaves 1.
        var scale = 1
        for(i in 1 until tile.sampleSize){
            scale *= 2
        }

        val renderW: Int
        val renderH: Int
        val renderX: Int
        val renderY: Int
        if (pdfView.secondPage != null) {

            var firstPageWidth = pdfView.firstPage!!.width
            var firstPageHeight = pdfView.firstPage!!.height

            var secondPageWidth = pdfView.secondPage!!.width
            val secondPageHeight = pdfView.secondPage!!.height

            // To simplify calculation we always work in the domain of the
            // taller page.
            if (firstPageHeight < secondPageHeight) {
                val scaleFactor = secondPageHeight / firstPageHeight
                firstPageWidth *= scaleFactor
                firstPageHeight *= scaleFactor
            } else if (firstPageHeight > secondPageHeight) {
                val scaleFactor = firstPageHeight / secondPageHeight
                secondPageWidth *= scaleFactor
            }

            // Example: first page 500x1000 and second 400x500 scale the second width to 800. With
            // viewWidth 1300 and viewHeight 1000, the factor is min(1, 1) = 1, so the first page
            // is drawn 500 wide.
            val scaleFactor = min(
                viewWidth / (firstPageWidth + secondPageWidth),
                viewHeight / firstPageHeight
            )

            val firstPageDrawn = scaleFactor * firstPageWidth
            val secondPageDrawn = scaleFactor * secondPageWidth

            // Each page's render width is the view width minus the other page's drawn width, and
            // the second page's x drops firstPageDrawn so coordinates start at that page's left
            // edge. With the example above, paddingX 0 and scale 2, the first page renders 1000
            // wide.
            if (page === pdfView.firstPage) {
                renderW = MathUtil.round((viewWidth - secondPageDrawn + paddingX) * scale)
                renderH = MathUtil.round((viewHeight + paddingY) * scale)
                renderX = MathUtil.round((tile.bounds().left - offsetX) * scale)
                renderY = MathUtil.round((tile.bounds().top - offsetY) * scale)
            } else {
                renderW = MathUtil.round((viewWidth - firstPageDrawn + paddingX) * scale)
                renderH = MathUtil.round((viewHeight + paddingY) * scale)
                renderX = MathUtil.round((tile.bounds().left - offsetX - firstPageDrawn) * scale)
                renderY = MathUtil.round((tile.bounds().top - offsetY) * scale)
            }

        } else {
            // A single page uses the whole view width and height, shifted by the offsets and
            // multiplied by scale.
            renderW = MathUtil.round((viewWidth + paddingX) * scale)
            renderH = MathUtil.round((viewHeight + paddingY) * scale)
            renderX = MathUtil.round((tile.bounds().left - offsetX) * scale)
            renderY = MathUtil.round((tile.bounds().top - offsetY) * scale)
        }
        val mapSize: Int = 768

        // When get() throws, onDone is not called here but handed to RetryReleaseTile together
        // with the tile and isCancelled.
        val bitmap = try {
            BitmapPool.getInstance(pdfView.context, mapSize).get()
        }catch (t: Throwable) {
            // No bitmap available: free the cache and retry the tile later
            runOnBGThread {
                poolHolder.getPool().cancelTile(tile)
                val context = this.pdfView!!.context
                val pool = BitmapPool.getInstance(context, mapSize)
                pool.clear()
                System.gc()
                this.pdfView!!.postDelayed(
                    RetryReleaseTile(this, tile, isCancelled, onDone, 1),
                    1000
                )
            }
            return
        }

        if(page != null){

            val renderListener = PdfTileListener(tile, this, onDone)

            lazyRenderer.value.let { renderPool ->
                try {
                    renderPool.renderer.renderPage(page.number,
                        TileRenderRequest(
                            renderPool,
                            renderW,
                            renderH,
                            renderX,
                            renderY,
                            bitmap,
                            isCancelled,
                            renderListener
                        ))
                } catch (t: Throwable) {
                    Log.e("b", t.toString(), t)
                    // A failure to queue the render goes through the same listener, so loading is
                    // cleared, onDone still runs and onError is posted.
                    renderListener.onFailure(
                        ReaderError.IssueError.PagePDFRenderError(
                            "Encrypted PDF render failed",
                            t
                        )
                    )
                }
            }
        }
    }

    /**
     * Ignores a tile that is already loading. Otherwise it marks the tile loading and submits a
     * task whose priority depends on what the shared loader is running.
     */
    override fun requestTile(tile: Tile) {
        tile as PdfTile
        if (tile.loading) {
            return
        }
        tile.loading = true
        val pageNumber = tile.pageNumber
        Log.v(
            "a",
            "loadTileDrawable #$pageNumber; ${tile.bounds()}"
        )
        val loader = poolHolder.getPool()

        // This is the body the loader runs later. It renders unless the tile is already cancelled,
        // and either way it ends by clearing the shared bitmap pool when a view context exists,
        // then calls the loader's onDone.
        val runnable = { isCancelled: () -> Boolean, onDone: () -> Unit ->

            val clearPoolAndFinish = {
                val context = pdfView?.context
                if (context != null) {
                    val pool = BitmapPool.getInstance(context, 768)
                    pool.clear()
                }
                onDone()
            }

            // Only counts as cancelled once the tile is no longer marked as loading
            val isTileCancelled = { !tile.loading && isCancelled() }

            if (isTileCancelled()) {
                clearPoolAndFinish()
            } else {
                renderTile(tile = tile,
                    isCancelled = isTileCancelled,
                    onDone = clearPoolAndFinish)
            }
        }

        loader.cancelTile(tile)

        // Reuse the priority of a queued request for the same page, otherwise
        // queue behind every running request.
        val requestsList = loader.runningTiles
        // Example: running priorities 2 and 4 with none for this page give 5, so both are
        // cancelled below. A running request for this page at priority 3 gives 3, cancelling 2 and
        // keeping 4. A similar request matches on its page or targetGroup, and with nothing
        // running the priority stays 1.
        var priorityToUpdate = 1
        if (requestsList.isNotEmpty()) {
            val existingRequest = requestsList.firstOrNull { it.tile.pageNumber == pageNumber }
            val similarRequest = requestsList.firstOrNull {
                arrayOf(it.tile.pageNumber, it.tile.targetGroup).contains(pageNumber)
            }
            priorityToUpdate = if (existingRequest == null) {
                if (similarRequest != null) {
                    similarRequest.task.priority
                } else {
                    requestsList.maxOf { it.task.priority } + 1
                }
            } else {
                existingRequest.task.priority
            }
        }

        // Requests with a lower priority are dropped
        val lowerRequests = requestsList.filter { it.task.priority < priorityToUpdate }
        for (request in lowerRequests) {
            Log.v("b", "Cancelled: ${request.tile}; Forced")
            loader.cancelTile(request.tile)
        }

        // The future goes into runningTiles so later requests can read its priority and cancel it,
        // and resetPool can cancel it.
        val future = loader
            .executor
            .submit(TileTask(
                priorityToUpdate,
                tile,
                TileLaunchAction(tile, loader, runnable, tile)
            ), tile)

        loader.runningTiles.add(future as TileFuture)
    }

    companion object {
        /**
         * One holder for all renderers, so every instance queues on the same TileLoader.
         */
        val poolHolder = RenderPoolHolder()
        internal class RenderPoolHolder {
            @Suppress("Unused")
            @Synchronized
            fun getPool() = pool.value

            // Interrupts and forgets every running task, then replaces the executor with a new one
            // built from the loader's sizes, queue and thread factory. Finally it empties the
            // bitmap pool.
            @Suppress("Unused")
            fun resetPool(context: Context) {
                val loader = getPool()
                Log.v(
                    "b",
                    "Cancelled: ${loader.runningTiles.map(TileFuture::tile)}"
                )
                for (task in loader.runningTiles) {
                    task.cancel(true)
                }
                loader.runningTiles.clear()
                loader.launchedTiles.clear()
                loader.executor.shutdownNow()
                loader.executor = TilePoolExecutor(
                    loader.corePoolSize, loader.maxPoolSize,
                    30L, TileLoader.KEEP_ALIVE_UNIT,
                    loader.queue, loader.threadFactory
                )

                val pool = BitmapPool.getInstance(context, 768)
                pool.clear()
            }
        }

        /**
         * Created on the first getPool call.
         */
        private val pool = lazy { TileLoader() }
    }
}
