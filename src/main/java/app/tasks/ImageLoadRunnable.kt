package app.tasks

import app.ui.binding.ShapeImageBinding
import app.ui3.loadImage
import com.google.android.material.imageview.ShapeableImageView
import com.midezo.kmm.logic.media.PictureEntity
import java.io.Serializable

/**
 * Loads the picture into the image of a [ShapeImageBinding], sized to that view. The player-error
 * branch (kind 0) merged into this class named library internals that no caller in the app
 * reaches; only the image branch stays.
 */
class ImageLoadRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Serializable?,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        val binding = target as ShapeImageBinding
        val iv = binding.imageView as ShapeableImageView

        // Size is read when run. An unmeasured view, with a width or height of 0, gets a
        // null url.
        val width = iv.width
        val height = iv.height

        val entity = payload as PictureEntity
        iv.loadImage(if (width > 0 && height > 0) entity.urlWithDimensions(width, height) else null)
    }
}
