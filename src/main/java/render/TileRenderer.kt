/*
 * renderPage loads the page's file through the assets repository, borrows a renderer from the
 * request's queue, draws the tile into the request's bitmap and returns the renderer. The listener
 * receives the bitmap, a PagePDFRenderError when drawing throws, or the repository's own loading
 * error.
 */
package render

import app.tasks4.PageResult
import assets.AssetsRepository
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import java.io.File

/**
 * Renders a tile from the page's PDF, which the assets repository brings into the session's folder.
 */
internal class TileRenderer(private val assetsRepository: AssetsRepository) {

    fun renderPage(pageNumber: Int, request: TileRenderRequest) {
        assetsRepository.loadPage(pageNumber, object : BaseListener<PageResult> {
            override fun onSuccessListener(result: PageResult) {
                // take blocks until a renderer is free, so this callback waits while every
                // renderer is busy.
                val pdfRenderer = request.queue.take()
                try {
                    pdfRenderer.renderPage(
                        File(result.key), result.variant, request.width, request.height,
                        request.x, request.y, request.bitmap, request.isCancelled
                    )
                } catch (e: Exception) {
                    request.listener.onFailure(
                        ReaderError.IssueError.PagePDFRenderError("Tile of page $pageNumber could not be rendered", e)
                    )
                    return
                } finally {
                    // Releasing the renderer in finally returns it to the queue even when the
                    // render fails.
                    request.queue.release(pdfRenderer)
                }
                request.listener.onSuccessListener(request.bitmap)
            }

            override fun onFailure(readerError: ReaderError) {
                request.listener.onFailure(readerError)
            }
        })
    }
}
