package app.callbacks

import android.widget.ImageView
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity

/**
 * Loads payload (a PictureEntity) into target (an ImageView). The session, custom-tab, network-type
 * and metrics branches merged into this class named library internals that no caller in the app
 * reaches; only the image branch (kind 2) stays.
 */
class MultiplexRunnable (
    // Compact replacement for captured runnables: target + payload -> behavior indexes.
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        (target as ImageView).let {
            val width = it.width
            val height = it.height
            val picture = payload as PictureEntity
            // A view that is not laid out yet has width or height 0, so a null url is
            // passed instead of a sized one.
            val url = if (width > 0 && height > 0)
                picture.urlWithDimensions(width, height) else null
            it.loadImage(url, 2131166478)

        }
    }
}
