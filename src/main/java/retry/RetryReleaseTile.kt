package retry

import android.util.Log
import pdf.tiles.PdfTileRenderer
import pdf.tiles.TileNotCancelledCheck

/**
 * Renders a tile again once memory was freed for its bitmap.
 */
internal class RetryReleaseTile(
    val renderer: PdfTileRenderer,
    val tile: PdfTileRenderer.PdfTile,
    val isCancelled: TileNotCancelledCheck,
    val onDone: () -> Unit,
    val attempt: Int
) : Runnable {

    override fun run() {
        Log.v("b", "Retry #$attempt: $tile")
        renderer.renderTile(tile, isCancelled, onDone)
    }
}
