package app.slideshow.ui

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity

/**
 * Glide image load listener for [ZoomableImageFullScreenActivity].
 *
 * On failure, starts the postponed enter transition; on success, hands
 * the loaded bitmap to the activity on the UI thread.
 *
 * @property activity the [ZoomableImageFullScreenActivity] to notify
 */
class ZoomableImageLoadListener(
    private val activity: ZoomableImageFullScreenActivity
) : RequestListener<Bitmap> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // Started on failure too, so the postponed transition is not left blocked.
        activity.startPostponedEnterTransition()
        // Returning true marks the failure handled, so Glide does not pass it on to the target.
        return true
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        activity.runOnUiThread { activity.onImageLoadedList(resource) }
        // Returning true keeps Glide from setting the bitmap on the target; the activity displays
        // it.
        return true
    }
}
