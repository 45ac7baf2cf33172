package assets

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import app.tasks4.PageResult
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.BaseListener

/**
 * The reader session's page files: each page's PDF, fetched from the product repository into the
 * session's own folder.
 */
interface AssetsRepository {

    val readerSettings: ReaderSettings

    /**
     * Tells the listener the file and index of the page once its PDF is in the session's folder.
     */
    fun loadPage(pageNumber: Int, listener: BaseListener<PageResult>)

    /**
     * Renders the page at the reader's page width and hands the bitmap to the request.
     */
    fun loadBitmap(context: Context, pageNumber: Int, request: BitmapRequest)

    /**
     * Renders a loaded page (its file and index, as [loadPage] told them) at the reader's page
     * width, on the calling thread.
     */
    fun getBitmap(key: String, variant: Int): Bitmap

    /**
     * Renders the page to fit [size] (the page width when null) and hands the bitmap to the request.
     */
    fun loadPage(context: Context, pageNumber: Int, size: Size?, request: BitmapRequest)

    /**
     * Decodes an article's picture, from the release's own file when it has one, and hands it to
     * the request.
     */
    fun download(image: ArticleImage, context: Context, request: BitmapRequest)

    /**
     * Hands the page's boxes (its links, articles and media areas) to [onSuccess], with the page
     * number.
     */
    fun getBoxes(pageNumber: Int, onSuccess: (List<Box>, Int) -> Unit, onError: (ReaderError) -> Unit)

    fun close()
}
