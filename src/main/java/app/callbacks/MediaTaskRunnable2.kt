package app.callbacks

import android.widget.ImageView
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity

/**
 * Loads payload (a PictureEntity) into target (an ImageView). The session and playlist branches
 * merged into this class (kind 0 and 1) named library internals that no caller in the app
 * reaches; only the image branch stays.
 */
class MediaTaskRunnable2 (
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
            // The url is null until the view has a nonzero size. This branch calls
            // loadImage without the resource argument the other image branches pass.
            val url = if (width > 0 && height > 0)
                picture.urlWithDimensions(width, height) else null
            it.loadImage(url)
        }
    }
}
