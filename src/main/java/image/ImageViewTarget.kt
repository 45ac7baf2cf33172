/*
 * Shows the outcome of an image request in an ImageView reached through viewRef. An optional
 * ImageLoadCallback is notified on success and styles the placeholder on failure. complete() and
 * error() both stop any running animation on the current drawable, and both do nothing when
 * viewRef yields no view. cancel() marks the target cancelled and drops the callback.
 */
package image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Animatable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.ui3.ImageLoadCallback

/**
 * Implementation of an [ImageTarget] that is
 * applied to an [ImageView].
 */
public class ImageViewTarget(
    requestManager: ImageRequestManager,
    view: ImageView,
    options: RequestOptions,
    id: Int,
    tag: String,
) : ImageTarget<ImageView>(requestManager, view, options, id, tag) {
    public var callback: ImageLoadCallback? = null

    override fun cancel() {
        isCancelled = true
        if (callback != null) {
            callback = null
        }
    }

    /**
     * A null bitmap raises an AssertionError that includes this target's description.
     */
    override fun complete(resource: Bitmap?, duration: Int) {
        if (resource == null) {
            throw AssertionError("Attempted to complete action with no result!\n$this")
        }

        val view = viewRef.get() ?: return

        val context = requestManager.context

        //Stop any currently playing animation on the view.
        val current = view.drawable
        if (current is Animatable) {
            current.stop()
        }

        // The previous drawable and the duration go to LoadedImageDrawable. The callback fires
        // only after the new drawable is set.
        view.setImageDrawable(LoadedImageDrawable(context, resource, current, duration))
        callback?.invokeCallback()
    }

    override fun error(e: Exception) {
        val view = viewRef.get() ?: return
        val drawable = view.drawable
        if (drawable is Animatable) {
            drawable.stop()
        }
        val fallbackId = placeholderResId
        if (fallbackId != 0) {
            view.setImageResource(fallbackId)
        }

        callback?.apply {
            //Show placeholder
            target.scaleType = ImageView.ScaleType.FIT_CENTER
            // When a dimension is set, the placeholder bitmap is decoded and given corners rounded
            // by the size of radiusRes. In that case resources must be non-null for the !! to
            // pass.
            placeholderRes?.let { placeholder ->
                if (dimension != null) {
                    //Rounded background
                    val res = resources!!
                    val radius = res.getDimension(radiusRes)
                    val bitmap = BitmapFactory.decodeResource(res, placeholder)
                    val background = RoundedBitmapDrawableFactory.create(res, bitmap)
                    background.cornerRadius = radius
                    target.background = background
                } else {
                    //Solid background
                    target.setBackgroundResource(placeholder)
                }
            }
        }
    }
}
