package factory

import assets.AssetsRepository
import pdf.PdfPageRenderer
import pdf.tiles.PdfTileRenderer
import render.TileRenderQueue

/**
 * Builds a tile renderer's render queue on its first tile, once the renderer has its view.
 */
internal class RenderQueueFactory(
    private val renderers: Int,
    private val tileRenderer: PdfTileRenderer,
    private val assetsRepository: AssetsRepository
) : () -> TileRenderQueue {

    override fun invoke(): TileRenderQueue {
        val context = tileRenderer.pdfView!!.context.applicationContext
        return TileRenderQueue(List(renderers) { PdfPageRenderer(context) }, assetsRepository)
    }
}
