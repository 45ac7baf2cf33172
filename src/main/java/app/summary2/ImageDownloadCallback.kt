package app.summary2

import android.content.Context
import com.evdarix.onereader.data.article.ArticleImage
import assets.BitmapRequest

/** Downloads the article image through the view model's assets repository. */
internal class ImageDownloadCallback(
    private val viewModel: SummaryViewModel,
    private val image: ArticleImage
) : (Context, BitmapRequest) -> Unit {
    /**
     * The repository is read from the view model on each call rather than captured.
     */
    override fun invoke(context: Context, downloadListener: BitmapRequest) {
        viewModel.assetsRepository.download(image, context, downloadListener)
    }
}
