/*
 * A caller of loadPage registers a listener with the page loader. The first caller for an idle
 * page starts the fetch. Later callers are answered from the loader's ready or error state, or
 * wait for the fetch under way. A fetched PDF is written into the session folder, and its path
 * with the page's in-file index goes to the listeners. loadBitmap and the sized loadPage go
 * through loadPage and then renderPage, while getBitmap calls renderPage directly for an already
 * loaded page.
 */
package assets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import app.billing.BillingCallbacks
import app.reader.PageLoader
import app.tasks4.ListenerBlock
import app.tasks4.PageResult
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.repository.ProductRepository
import pdf.PdfPageRenderer
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * Copies each page's PDF from the product repository into a folder of the app's cache; the page
 * loader keeps which pages are ready and the listeners waiting for the others.
 */
class AssetsRepositoryImpl(
    context: Context,
    override val readerSettings: ReaderSettings,
    private val productRepository: ProductRepository,
    private val pageLoader: PageLoader
) : AssetsRepository {

    /**
     * This is a concurrent set because fetch callbacks iterate it while loadPage may still add to
     * it. Every page asked for since the last close is notified after each successful fetch.
     */
    private val requestedPages: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    private val appContext = context.applicationContext

    // Each loaded page's number, by its file and index ("file#index").
    private val loadedPageNumbers = ConcurrentHashMap<String, Int>()

    /**
     * One folder per issue id, or "product" when there is none.
     */
    private val folder = File(context.cacheDir, "reader/" + (productRepository.getIssueID() ?: "product"))

    override fun loadPage(pageNumber: Int, listener: BaseListener<PageResult>) {
        requestedPages.add(pageNumber)
        pageLoader.addListener(
            pageNumber,
            ListenerBlock(
                BillingCallbacks.SuccessListener { fileName, pageIndex ->
                    val result = PageResult(fileName.substringBefore('#'), pageIndex)
                    // This is stored before the listener runs, so getBitmap already works inside
                    // it. A file a.pdf with index 2 gives the key "a.pdf#2".
                    loadedPageNumbers[result.key + "#" + result.variant] = pageNumber
                    listener.onSuccessListener(result)
                },
                BillingCallbacks.ErrorListener { readerError -> listener.onFailure(readerError) }
            )
        )
        // The idle check and onPageStarted share one lock. Of two concurrent calls for the same
        // page, only one sees it idle and fetches it.
        val start = synchronized(this) {
            pageLoader.isIdle(pageNumber).also { idle -> if (idle) pageLoader.onPageStarted(pageNumber) }
        }
        when {
            start -> fetchPage(pageNumber)
            // A page already loaded or failed answers the listener just added from the loader's
            // stored state.
            pageLoader.isReady(pageNumber) -> pageLoader.notifyListeners(pageNumber)
            pageLoader.isError(pageNumber) -> pageLoader.notifyErrorListeners(pageNumber)
            // A page whose file is on its way hears from the load under way.
        }
    }

    private fun fetchPage(pageNumber: Int) {
        productRepository.getResourcePDF(
            pageNumber,
            { data, pageInFile ->
                val file = File(folder, productRepository.getResourcePDFFileName(pageNumber).substringBefore('#'))
                file.parentFile?.mkdirs()
                // Both streams are closed even if the copy throws.
                data.use { input -> file.outputStream().use { input.copyTo(it) } }
                // The name carries the page inside the file after '#', as the loaders read it.
                pageLoader.onPageLoaded(pageNumber, "${file.path}#$pageInFile")
                // A loader whose pages share one file is ready for the pages that waited on it too.
                requestedPages.forEach { pageLoader.notifyListeners(it) }
            },
            { readerError ->
                pageLoader.onPageError(pageNumber, readerError)
                // Unlike success, only this page's listeners hear of the error.
                pageLoader.notifyErrorListeners(pageNumber)
            }
        )
    }

    override fun loadBitmap(context: Context, pageNumber: Int, request: BitmapRequest) =
        loadPage(context, pageNumber, null, request)

    override fun loadPage(context: Context, pageNumber: Int, size: Size?, request: BitmapRequest) {
        loadPage(pageNumber, object : BaseListener<PageResult> {
            override fun onSuccessListener(result: PageResult) {
                // Any render failure, including a missing page, reaches the request as a
                // PageRenderError. The return then skips the success call.
                val bitmap = try {
                    renderPage(context, pageNumber, result, size)
                } catch (e: Exception) {
                    request.onFailure(ReaderError.IssueError.PageRenderError("Page $pageNumber could not be rendered", e))
                    return
                }
                request.onSuccessListener(bitmap)
            }

            override fun onFailure(readerError: ReaderError) {
                request.onFailure(readerError)
            }
        })
    }

    /**
     * The whole page in one bitmap with the page's own proportions, fitting [size] and the
     * renderer's tile.
     */
    private fun renderPage(context: Context, pageNumber: Int, file: PageResult, size: Size?): Bitmap {
        var page: Page? = null
        // page is read straight after the call. If getProduct answers later, page is still null
        // and the next line throws. Its error is rethrown here.
        productRepository.getProduct({ product -> page = product.pages.firstOrNull { it.number == pageNumber } }, { throw it })
        val pageSize = page ?: throw ReaderError.IssueError.PageRenderError("No page $pageNumber")
        val ratio = pageSize.width / pageSize.height
        // Both sides are capped at PAGE_WIDTH, so a larger requested size still renders at most
        // 768 px a side.
        val boxWidth = minOf(size?.width ?: PAGE_WIDTH, PAGE_WIDTH)
        val boxHeight = minOf(size?.height ?: PAGE_WIDTH, PAGE_WIDTH)
        // Example: with no size and a page twice as wide as high, width = min(768, 1536) = 768 and
        // height = 384. coerceAtLeast(1) keeps createBitmap from getting a zero side.
        val width = minOf(boxWidth, (boxHeight * ratio).toInt()).coerceAtLeast(1)
        val height = (width / ratio).toInt().coerceIn(1, boxHeight.coerceAtLeast(1))
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // key is the PDF path and variant the page's index inside that file.
        PdfPageRenderer(context).renderPage(File(file.key), file.variant, width, height, 0, 0, bitmap) { false }
        return bitmap
    }

    override fun getBitmap(key: String, variant: Int): Bitmap {
        // Only keys recorded by loadPage's success listener are known, and any other key throws.
        val pageNumber = loadedPageNumbers["$key#$variant"]
            ?: throw ReaderError.IssueError.PageRenderError("No loaded page $variant in $key")
        return renderPage(appContext, pageNumber, PageResult(key, variant), null)
    }

    override fun download(image: ArticleImage, context: Context, request: BitmapRequest) {
        val bitmap = try {
            val localPath = image.localPath
            if (localPath != null && File(localPath).isFile) {
                BitmapFactory.decodeFile(localPath)
            } else {
                // The remote picture is fetched on the calling thread.
                image.serverPath?.let { address -> URL(address).openStream().use { BitmapFactory.decodeStream(it) } }
            }
        } catch (e: Exception) {
            // An exception and a failed decode both end in the same ArticleImageRenderError below.
            null
        }
        if (bitmap != null) {
            request.onSuccessListener(bitmap)
        } else {
            request.onFailure(ReaderError.IssueError.ArticleImageRenderError("Article image could not be read"))
        }
    }

    override fun getBoxes(pageNumber: Int, onSuccess: (List<Box>, Int) -> Unit, onError: (ReaderError) -> Unit) =
        productRepository.getBoxes(pageNumber, onSuccess, onError)

    override fun close() {
        pageLoader.clear()
        requestedPages.clear()
        // The session's page files are deleted together with the loader's state.
        folder.deleteRecursively()
    }

    companion object {
        /** The page renderer draws through one pooled tile of this many pixels a side. */
        private const val PAGE_WIDTH = 768
    }
}
