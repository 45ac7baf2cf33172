package assets

import android.content.Context
import app.billing.BillingCallbacks
import app.reader.PageLoader
import app.tasks4.ListenerBlock
import app.tasks4.PageResult
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.repository.ProductRepository
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Copies each page's PDF from the product repository into a folder of the app's cache; the page
 * loader keeps which pages are ready and the listeners waiting for the others.
 */
class AssetsRepositoryImpl(
    context: Context,
    val readerSettings: ReaderSettings,
    private val productRepository: ProductRepository,
    private val pageLoader: PageLoader
) : AssetsRepository {

    private val requestedPages: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    private val folder = File(context.cacheDir, "reader/" + (productRepository.getIssueID() ?: "product"))

    override fun loadPage(pageNumber: Int, listener: BaseListener<PageResult>) {
        requestedPages.add(pageNumber)
        pageLoader.addListener(
            pageNumber,
            ListenerBlock(
                BillingCallbacks.SuccessListener { fileName, pageIndex ->
                    listener.onSuccessListener(PageResult(fileName.substringBefore('#'), pageIndex))
                },
                BillingCallbacks.ErrorListener { readerError -> listener.onFailure(readerError) }
            )
        )
        val start = synchronized(this) {
            pageLoader.isIdle(pageNumber).also { idle -> if (idle) pageLoader.onPageStarted(pageNumber) }
        }
        when {
            start -> fetchPage(pageNumber)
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
                data.use { input -> file.outputStream().use { input.copyTo(it) } }
                // The name carries the page inside the file after '#', as the loaders read it.
                pageLoader.onPageLoaded(pageNumber, "${file.path}#$pageInFile")
                // A loader whose pages share one file is ready for the pages that waited on it too.
                requestedPages.forEach { pageLoader.notifyListeners(it) }
            },
            { readerError ->
                pageLoader.onPageError(pageNumber, readerError)
                pageLoader.notifyErrorListeners(pageNumber)
            }
        )
    }

    override fun close() {
        pageLoader.clear()
        requestedPages.clear()
        folder.deleteRecursively()
    }
}
