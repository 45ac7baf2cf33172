/*
 * Adds an ImageView extension that rewrites an image URL to https and starts a new thread running
 * ImageLoadTask, which receives a main-looper Handler.
 */
package midezo.midezo.iaudio.utils

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import kotlin.concurrent.thread

object ImageUtils {

    fun ImageView.loadImage(imageUrl: String?, @DrawableRes placeholder: Int) {
        // A null URL returns at once: the view is untouched and the placeholder is not applied.
        if (imageUrl == null) {
            return
        }
        val url = Uri.parse(imageUrl).buildUpon().scheme("https").build().toString()
        val handler = Handler(Looper.getMainLooper())
        thread(true, false, null, null, 0, ImageLoadTask(url, handler, this, placeholder))
    }
}
