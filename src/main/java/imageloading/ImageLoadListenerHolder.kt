package imageloading

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Hands a bitmap load's outcome to [callback] on the main thread: the bitmap and false when it
 * loaded, null and true when it failed. Glide's own handling goes on either way.
 */
class ImageLoadListenerHolder(
    private val callback: (Bitmap?, Boolean) -> Unit
) : RequestListener<Bitmap> {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        mainHandler.post { callback(null, true) }
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        mainHandler.post { callback(resource, false) }
        return false
    }
}
