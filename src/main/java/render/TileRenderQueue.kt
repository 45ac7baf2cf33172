package render

import assets.AssetsRepository
import pdf.PdfPageRenderer
import java.util.concurrent.LinkedBlockingQueue

/**
 * The page renderers that tiles are rendered with, one render at a time each: a render takes a
 * free one and gives it back.
 */
internal class TileRenderQueue(renderers: List<PdfPageRenderer>, assetsRepository: AssetsRepository) {

    private val free = LinkedBlockingQueue(renderers)

    val renderer = TileRenderer(assetsRepository)

    fun take(): PdfPageRenderer = free.take()

    fun release(renderer: PdfPageRenderer) = free.put(renderer)
}
