package assets

import app.tasks4.PageResult
import com.evdarix.onereader.repository.BaseListener

/**
 * The reader session's page files: each page's PDF, fetched from the product repository into the
 * session's own folder.
 */
interface AssetsRepository {

    /**
     * Tells the listener the file and index of the page once its PDF is in the session's folder.
     */
    fun loadPage(pageNumber: Int, listener: BaseListener<PageResult>)

    fun close()
}
