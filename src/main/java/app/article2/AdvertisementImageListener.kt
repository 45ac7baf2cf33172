/*
 * Glide listener that, once the advertisement image is ready, sets the ZoomView's layout params
 * again, so margins use the current navigation state and the stored insets.
 */
package app.article2

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.feature.zoom.view.ZoomView

class AdvertisementImageListener(
    val owner: ArticlesPageAdvertisementViewHolder
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Only the first child is checked; if it is not a ZoomView, the layout stays as it is.
        val child = owner.binding.frameLayout.getChildAt(0) as? ZoomView
        
        if (child != null) {
            val isNavVisible = owner.currentModel?.isNavVisible?.invoke() == true
            child.layoutParams = owner.createLayoutParams(isNavVisible)
        }
        
        // Returning false lets Glide still put the drawable into the target itself.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        // Returning false keeps Glide's normal failure handling.
        return false
    }
}
