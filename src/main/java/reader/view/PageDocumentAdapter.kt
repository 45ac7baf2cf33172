/*
 * The print framework first calls onLayout, which stores the sheet's attributes in the attributes
 * field and reports a one-page document. It then calls onWrite, which builds a PDF page from those
 * stored attributes, draws the bitmap on it and writes it to the destination. If onWrite runs
 * before any layout, it reports a write failure.
 */
package reader.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import java.io.FileOutputStream

/**
 * Prints one bitmap (the shown page or double page) on one sheet, scaled to fit and centred, in
 * the given orientation.
 */
class PageDocumentAdapter(
    private val context: Context,
    private val bitmap: Bitmap,
    private val orientation: PrintOrientation
) : PrintDocumentAdapter() {

    enum class PrintOrientation { PORTRAIT, LANDSCAPE }

    /**
     * Set by each onLayout and read by onWrite; it stays null until the first layout.
     */
    private var attributes: PrintAttributes? = null

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        // A missing media size falls back to A4. The chosen orientation replaces the size's own,
        // so a landscape print swaps the sheet's sides.
        val mediaSize = newAttributes.mediaSize ?: PrintAttributes.MediaSize.ISO_A4
        attributes = PrintAttributes.Builder()
            .setMediaSize(if (orientation == PrintOrientation.LANDSCAPE) mediaSize.asLandscape() else mediaSize.asPortrait())
            .setResolution(newAttributes.resolution ?: PrintAttributes.Resolution("page", "page", 300, 300))
            .setMinMargins(newAttributes.minMargins ?: PrintAttributes.Margins.NO_MARGINS)
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .build()
        val info = PrintDocumentInfo.Builder("page.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
            .setPageCount(1)
            .build()
        // The layout is reported as changed only when the new attributes differ from the old ones.
        callback.onLayoutFinished(info, newAttributes != oldAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        val document = PrintedPdfDocument(context, attributes ?: return callback.onWriteFailed(null))
        try {
            val page = document.startPage(0)
            val content = RectF(page.info.contentRect)
            // The smaller ratio keeps the whole bitmap on the page. For example, with a 500x700
            // content area and a 1000x1000 bitmap, the scale is min(0.5, 0.7) = 0.5, giving
            // 500x500, and the translate below adds 0 to the left and 100 to the top.
            val scale = minOf(content.width() / bitmap.width, content.height() / bitmap.height)
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            matrix.postTranslate(
                content.left + (content.width() - bitmap.width * scale) / 2f,
                content.top + (content.height() - bitmap.height * scale) / 2f
            )
            page.canvas.drawBitmap(bitmap, matrix, null)
            document.finishPage(page)
            // Cancellation is checked only after the page is drawn, before any bytes reach the
            // destination.
            if (cancellationSignal?.isCanceled == true) {
                callback.onWriteCancelled()
                return
            }
            FileOutputStream(destination.fileDescriptor).use { document.writeTo(it) }
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            callback.onWriteFailed(e.message)
        } finally {
            // Because this runs in finally, the document is closed on success, failure and
            // cancellation, including the early return.
            document.close()
        }
    }
}
