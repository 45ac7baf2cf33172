/*
 * Base RecyclerView holder for page thumbnails that loads a page bitmap off the main thread and
 * makes the thumbnail open that page in the reader. loadThumbnail shows a placeholder at the
 * page's aspect ratio and tags the image view with the caller's request. It then hands the
 * repository a new request whose ThumbnailListener forwards every result to the caller's request.
 * Subclasses decide how pending requests are cancelled.
 */
package app.zalnolix

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import assets.AssetsRepository
import assets.BitmapRequest
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.R
import com.evdarix.onereader.utils.size
import com.evdarix.onereader.utils.runOnBGThread
import reader.ui.ReaderFragment

abstract class PageViewHolder(view: View, val assetsRepository: AssetsRepository) :
    RecyclerView.ViewHolder(view) {

    /**
     * Set once loadThumbnail has run, and nothing here resets it to false.
     */
    var bound = false

    fun loadThumbnail(
        imageView: ImageView,
        page: Page,
        actionHolder: ReaderFragment?,
        uiCancellableTask: BitmapRequest
    ) {
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "${page.ratio}"
        imageView.layoutParams = layoutParams
        imageView.setImageResource(R.drawable.bg_page_thumbnail)
        // A later loadThumbnail on a recycled view replaces this tag, which makes the older
        // ThumbnailListener skip drawing its bitmap.
        imageView.tag = uiCancellableTask
        val task = BitmapRequest(ThumbnailListener(imageView, uiCancellableTask))
        runOnBGThread {
            try {
                // Before the view is laid out it has no size, and the page is rendered at the page width.
                assetsRepository.loadPage(itemView.context, page.number, imageView.size.takeIf { it.width > 0 && it.height > 0 }, task)
            } catch (exception: Throwable) {
                // A failure that is not a ReaderError is wrapped as a PageThumbnailRenderError.
                // Both kinds reach the caller's request through the listener.
                task.onFailure(
                    when (exception) {
                        is ReaderError -> exception
                        else -> ReaderError.IssueError.PageThumbnailRenderError(
                            "Flat plan thumbnail could not be loaded",
                            exception
                        )
                    }
                )
            }
        }
        imageView.setOnClickListener(
            ItemClickListener(
                0,
                actionHolder,
                page
            )
        )
        bound = true
    }

    abstract fun cancelTasks()

    class ThumbnailListener(
        private val imageView: ImageView,
        private val task: BitmapRequest
    ) : BaseListener<Bitmap> {
        override fun onFailure(readerError: ReaderError) {
            task.onFailure(readerError)
        }

        override fun onSuccessListener(result: Bitmap) {
            // The bitmap is shown, while the view still belongs to this request, before the request is notified.
            if (imageView.tag === task) imageView.setImageBitmap(result)
            task.onSuccessListener(result)
        }
    }
}
