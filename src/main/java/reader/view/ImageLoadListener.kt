/*
 * Forwards image request results to a PageBitmapLoadedHandler on the UI thread: loaded resources
 * always, failures only when the handler is a PageHolderView.
 */
package reader.view

import com.bumptech.glide.load.engine.GlideException
import com.evdarix.onereader.utils.runOnUiThread
import load.DataSource
import reader.ui.PageBitmapLoadedHandler
import request.RequestListener
import target.GlideTarget

class ImageLoadListener(private val callback: PageBitmapLoadedHandler) : RequestListener<Any> {
    override fun onLoadFailed(exception: GlideException?,
                              target: GlideTarget<Any>): Boolean {
        runOnUiThread {
            if (callback is PageHolderView) {
                callback.onBitmapLoadFailed()
            }
        }
        // False leaves the failure unconsumed by this listener; the success path returns false
        // too.
        return false
    }

    override fun onResourceReady(resource: Any?,
                                 model: Any,
                                 dataSource: DataSource): Boolean {
        runOnUiThread {
            callback.onBitmapLoaded(resource)
        }
        return false
    }
}
