package app.reader.list

import transform.ImageTransformation
import transform.RoundedCornersTransform
import android.app.Activity
import android.content.Context
import com.bumptech.glide.Glide
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener

/**
 * Provide fun to listen main image loading.
 * Listening used to set the loaded main image in the holder's image view.
 *
 * @property options ImageTransformation applied to the main image.
 * @property transform RoundedCornersTransform applied to the main image.
 */
class ImageLoadListener(
    val context: Context,
    val options: ImageTransformation,
    val transform: RoundedCornersTransform,
    val holder: TitleImageViewHolder
) : BaseListener<String> {

    /**
     * Failures go to BaseListener.a_2, and the image view is left unchanged.
     */
    override fun onFailure(error: ReaderError) {
        BaseListener.a_2.a(error)
    }

    override fun onSuccessListener(result: String) {
        val ctx = context
        // Glide will not start a load for a destroyed Activity, so a result that arrives after the
        // screen closes is dropped.
        if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) return
        Glide.b(ctx).c(ctx).l(result)
            .k(R.drawable.ic_launcher_background)
            .u(options, transform).A(holder.getImageView())
    }

}
