/*
 * Adapts a Picasso load callback: on success it passes the target view to the optional onLoaded
 * hook, and load errors do nothing.
 */
package app.ui3

import android.content.res.Resources
import android.widget.ImageView
import com.squareup.picasso.Callback

internal class ImageLoadCallback(
    val onLoaded: ((ImageView) -> Unit)?,
    val target: ImageView,
    val placeholderRes: Int?,
    val dimension: Float?,
    val resources: Resources,
    val errorRes: Int?
) : Callback {

    override fun onSuccess() {
        onLoaded?.invoke(target)
    }

    override fun onError(e: Exception) = Unit
}
