package app.tasks

import android.widget.ImageView
import app.ui3.loadImage
import com.midezo.kmm.logic.article.ArticleEntity

/**
 * Loads an article's picture into an [ImageView]. The decoder-stats, ad-SDK, retry-queue, auth and
 * background branches merged into this class named library internals that no caller in the app
 * reaches; only the article image branch (kind 1) stays.
 */
class UiTaskRunnable(
    @JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?,
) : Runnable {
    override fun run() {
        val entity = (payload as ArticleEntity).picture
        val imageView = (target as ImageView)
        val width = imageView.width
        val height = imageView.height

        // A missing picture or an unmeasured view, with a width or height of 0, gives a
        // null url.
        imageView.loadImage(
            url = when {
                entity == null -> null
                width > 0 && height > 0 -> entity.urlWithDimensions(width, height)
                else -> null
            },
            radius = 2131166478,
        )
    }
}
