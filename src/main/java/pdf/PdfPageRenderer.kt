/*
 * Renders one rectangular region of a PDF page into a caller-supplied bitmap using Pdfium.
 * renderPage opens the file, renders the page into a pooled scratch bitmap shifted by the region
 * origin, and copies that onto a white-filled target. Its finally calls close, so each call opens
 * and releases its own document. The nullable fields hold that per-call state, so one instance
 * handles one render at a time.
 */
package pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.ParcelFileDescriptor
import android.util.Log
import app.bitmap.BitmapPool
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.FileNotFoundException
import pdf.tiles.TileNotCancelledCheck

class PdfPageRenderer(val context: Context) {

    companion object {
        private const val ZERO : Int = 0 ;
    }

    private var pdfiumCore: PdfiumCore? = null
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var pdfDocument: PdfDocument? = null

    private val pagePaint = Paint().apply { color = Color.WHITE }

    // Both overlays are disabled in this build
    private val overlayPaint by lazy<Paint?> { null }
    private val debugTextPaint by lazy<Paint?> { null }



    /**
     * Draws the elapsed time near the top-left, with the baseline lowered by the text height; it
     * does nothing while debugTextPaint is null.
     */
    private fun drawTiming(canvas: Canvas, durationMs: Long) {
        debugTextPaint?.let {
            val text = "${durationMs}ms"

            val rect = Rect()
            it.getTextBounds(text, 0, text.length, rect)
            canvas.drawText(text, 10F, 10F + rect.height(), it)
        }

    }

    @Throws(FileNotFoundException::class, InterruptedException::class)
    fun renderPage(
        file: File,
        pageIndex: Int,
        width: Int,
        height: Int,
        startX: Int,
        startY: Int,
        bitmap: Bitmap,
        cancel: TileNotCancelledCheck
    ) {
        pdfiumCore = PdfiumCore(context)
        try {
            // Each cancel check throws a labelled InterruptedException, which the catch below logs
            // and swallows, so a cancelled call returns normally without drawing the target.
            if (cancel()) throw InterruptedException("1")
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            pdfDocument = pdfiumCore!!.newDocument(fileDescriptor!!)
            pdfiumCore!!.openPage(pdfDocument!!, pageIndex)

            if (cancel()) throw InterruptedException("2")

            val pixelSize = 768
            val pageBitmap =
                BitmapPool.getInstance(context, pixelSize).get()
            try {

            val started = System.currentTimeMillis()
            Log.v("a", "renderPageBitmap.started: " + (pageIndex + 1) + ", " + width + "x" + height + ";" + startX + "," + startY + "; time: " + (System.currentTimeMillis() - started))

            // The page is scaled to width x height and offset by the negated origin, so for a tile
            // at (256, 512) that page point lands at the scratch bitmap's (0, 0).
            pdfiumCore!!.renderPageBitmap(
                pdfDocument!!,
                pageBitmap,
                pageIndex,
                0 - startX,
                0 - startY,
                width,
                height
            )
            var duration = System.currentTimeMillis() - started

            Log.v("a", "renderPageBitmap.finished: " + (pageIndex + 1) + ", " + width + "x" + height + ";" + startX + "," + startY + "; time: " + duration)

            if (cancel()) {
                throw InterruptedException("3")
            }


            val canvas =  Canvas(bitmap)

            // Clearing first keeps target pixels not covered by the scratch bitmap white instead
            // of stale.
            canvas.drawColor(Color.WHITE)

            canvas.drawBitmap(pageBitmap, 0F, 0F, pagePaint)

            overlayPaint?.let { paint ->
                canvas.drawRect(
                    0F,
                    0F,
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat(),
                    paint
                )
            }

            drawTiming(canvas, duration)
            } finally {
                // The scratch bitmap goes back to the pool on success, cancel or error.
                BitmapPool.getInstance(context, pixelSize).put(pageBitmap)
            }

        } catch (ie: InterruptedException) {
            Log.d("a", "Cancelled at step: ${ie.message}")
        } catch (e: Exception) {
            // Other failures are logged with file and page, then rethrown after close runs.
            Log.e("a", "Exception :: $file :: page :: $pageIndex", e)
            throw e
        } finally {
            close()
        }
    }

    fun close() {
        // Both must still be set because the document is closed through its core; nulling the
        // fields makes a repeated close a no-op.
        if (pdfDocument != null && pdfiumCore != null) {
            pdfiumCore!!.closeDocument(pdfDocument!!)
        }
        if (fileDescriptor != null) {
            fileDescriptor!!.close()
            fileDescriptor = null
        }
        pdfDocument = null
        pdfiumCore = null
    }
}
