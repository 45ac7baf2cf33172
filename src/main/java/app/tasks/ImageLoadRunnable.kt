package app.tasks

import app.ui.binding.ShapeImageBinding
import app.ui3.loadImage
import com.google.android.material.imageview.ShapeableImageView
import com.midezo.kmm.logic.media.PictureEntity
import common.Util
import java.io.Serializable

/**
 * 0: reports an error to the player's listener.
 * other: loads the picture into the image of a [ShapeImageBinding], sized to that view.
 */
class ImageLoadRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Serializable?,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as DispatchHolder
                // static read whose value is not used
                Util.sdkInt
                val callback = holder.listener
                // For kind 0 the payload must be an Exception; other kinds pass a PictureEntity.
                callback.`this$0`.s.e0(payload as Exception)
            }
            else -> {
                val binding = target as ShapeImageBinding
                val iv = binding.imageView as ShapeableImageView

                // Size is read when run. An unmeasured view, with a width or height of 0, gets a
                // null url.
                val width = iv.width
                val height = iv.height

                val entity = payload as PictureEntity
                loadImage(
                    imageView = iv,
                    url = if (width > 0 && height > 0) entity.urlWithDimensions(width, height) else null,
                )
            }
        }
    }
}
