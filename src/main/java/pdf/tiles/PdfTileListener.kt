/*
 * Receives the outcome of one tile render. On success it wraps the bitmap as a drawable on the
 * tile, asks the renderer to redraw on the UI thread, and calls onDone. On failure it ends
 * loading, calls onDone, and reports a wrapped page render error to the renderer's onError on the
 * UI thread.
 */
package pdf.tiles

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnUiThread

internal class PdfTileListener(
    internal val tile: PdfTileRenderer.PdfTile,
    internal val renderer: PdfTileRenderer,
    private val onDone: () -> Unit) : BaseListener<Bitmap> {

    override fun onSuccessListener(result: Bitmap){

        // pdfView is read with !!, so the renderer must still have a view attached when a render
        // succeeds.
        val resources = renderer.pdfView!!.resources

        val drawable = BitmapDrawable(resources, result)

        tile.drawable = drawable
        tile.loading = false

        processLoadedBitmapImage()
    }

    override fun onFailure(readerError: ReaderError){
        tile.loading = false
        onDone()
        Log.v(
            "a",
            "Error while rendering PDF #${tile.pageNumber}; $tile",
            readerError
        )
        runOnUiThread {
            renderer.onError.invoke(
                ReaderError.IssueError.PagePDFRenderError(
                    "Cell PDF rendering failed", readerError
                )
            )
        }
    }

    private fun processLoadedBitmapImage() {
        runOnUiThread(renderer::onTileLoaded)

        Log.v("a", "Success while rendering PDF #${tile.pageNumber}; $tile")

        onDone()
    }
}
