package render

import android.graphics.Bitmap
import com.evdarix.onereader.repository.BaseListener
import pdf.tiles.TileNotCancelledCheck

/**
 * One tile of a page: the page drawn width x height pixels, of which the part from (x, y) goes into
 * the bitmap; the listener hears the filled bitmap or the failure.
 */
internal class TileRenderRequest(
    val queue: TileRenderQueue,
    val width: Int,
    val height: Int,
    val x: Int,
    val y: Int,
    val bitmap: Bitmap,
    val isCancelled: TileNotCancelledCheck,
    val listener: BaseListener<Bitmap>
)
