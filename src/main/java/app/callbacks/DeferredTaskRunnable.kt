package app.callbacks

import android.widget.ImageView
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import fr.torrolix.midezo.clone.R

/**
 * Loads the newsletter's (second) picture into first (an ImageView). The app-events, graph-request,
 * bitmap-target and timeline branches merged into this class named library internals that no
 * caller in the app reaches; only the newsletter image branch (kind 7) stays.
 */
class DeferredTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {
    override fun run() {
        val appCompatImageView = first as ImageView
        val url = (second as NewsletterPreferenceEntity).picture?.let { image: PictureEntity ->
            val w = appCompatImageView.getWidth()
            val h = appCompatImageView.getHeight()
            // A view not yet laid out has zero size, so the URL is null. A missing picture
            // also gives null.
            if (w > 0 && h > 0) image.urlWithDimensions(w, h) else null
        }
        appCompatImageView.loadImage(url, preview = R.drawable.placeholder_center_crop_list)
    }
}
