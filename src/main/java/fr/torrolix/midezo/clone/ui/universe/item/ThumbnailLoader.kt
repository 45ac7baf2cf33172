package fr.torrolix.midezo.clone.ui.universe.item

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.utils.PictureEntityUtils

/**
 * Article thumbnails of the universe rows, posted to their image view: once laid out, the view's
 * size picks the picture's url, which Glide loads. No picture (or no size yet) clears the view.
 */
object ThumbnailLoader {
    fun load(picture: PictureEntity?, imageView: ImageView) {
        imageView.post {
            val url = picture?.let { with(PictureEntityUtils) { it.getUrlSafely(imageView.width, imageView.height) } }
            if (url != null) Glide.with(imageView).load(url).into(imageView) else imageView.setImageDrawable(null)
        }
    }
}

object UIArticleHelper {
    /** Size class of an article's thumbnail. */
    enum class Thumbnail { LARGE }
}

object ProtectedImageLoader {
    /** The article's picture in the view; a load that fails leaves the view empty. */
    fun protectedLoad(imageView: ImageView, article: ArticleEntity, thumbnail: UIArticleHelper.Thumbnail) {
        runCatching { ThumbnailLoader.load(article.picture, imageView) }.onFailure { imageView.setImageDrawable(null) }
    }
}
