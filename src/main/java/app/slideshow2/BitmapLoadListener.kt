package app.slideshow2

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.GlideException
import com.evdarix.onereader.utils.runOnUiThread
import requests.RequestListener
import sources.DataSource
import targets.GlideTarget

class BitmapLoadListener(val holder: SlideShowViewHolder): RequestListener {
    override fun onLoadFailed(e: GlideException?, target: GlideTarget): Boolean {
        // Returning true marks the failure as handled; the view is left as it is.
        return true
    }

    override fun onResourceReady(
        bitmap: Any?,
        model: Any,
        dataSource: DataSource
    ): Boolean {
        val image = bitmap as Bitmap?
        runOnUiThread { holder.binding.imageView.setImageBitmap(image) }
        return true
    }
}
