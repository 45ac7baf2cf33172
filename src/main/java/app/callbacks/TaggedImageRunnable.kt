package app.callbacks

import android.widget.ImageView
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity

/**
 * Loads payload (a PictureEntity) into target (an ImageView), sized to the view. The session and
 * player branches merged into this class (kind 0 and the others) named library internals that no
 * caller in the app reaches; only the image branch (kind 1) stays.
 */
class TaggedImageRunnable (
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
            // The url stays null until the view has a nonzero size.
            val url = if (width > 0 && height > 0)
                picture.urlWithDimensions(width, height) else null
            it.loadImage(url, 2131166478)
        }
    }
}
