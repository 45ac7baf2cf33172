/*
 * Glide listener that puts a loaded bitmap into a slideshow holder's zoom view on the UI thread.
 * Both callbacks return true, which tells Glide the event is handled so it does not notify the
 * target itself.
 */
package app.slideshow2

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.utils.runOnUiThread

class BitmapLoadListener(val holder: SlideShowViewHolder): RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        return true
    }

    override fun onResourceReady(
        bitmap: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        runOnUiThread { holder.binding.zoomView.setImageBitmap(bitmap) }
        return true
    }
}
