package tile.render

import pdf.tiles.PdfTileRenderer.PdfTile
import pdf.tiles.TileNotCancelledCheck

/**
 * Starts a tile's render on the loader's thread: the tile counts as launched until the render is
 * done or the tile is cancelled, which the render asks between its steps.
 */
internal class TileLaunchAction(
    val tile: PdfTile,
    val loader: TileLoader,
    val render: (TileNotCancelledCheck, () -> Unit) -> Unit,
    val launched: PdfTile
) : Runnable {

    override fun run() {
        loader.launchedTiles.add(launched)
        render({ launched !in loader.launchedTiles }) {
            loader.launchedTiles.remove(launched)
            loader.runningTiles.removeAll { it.task.action === this }
        }
    }
}
