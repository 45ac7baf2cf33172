/*
 * Starts an image download as soon as it is constructed, and when the bitmap arrives it schedules
 * an AdPlayerTask with action 0 on the main thread to attach the bitmap to the container view. The
 * container is held weakly and has to be placed in componentViewRef before the download completes;
 * otherwise the bitmap is stored but never shown. Download failures are only logged.
 */
package app.player.background

import adplayer.AdPlayerWebBridge
import android.graphics.Bitmap
import android.view.ViewGroup
import app.util5.Utils
import java.lang.ref.WeakReference
import tv.melsadex.sdk.utils.imageManager.ImageDownloader
import tv.melsadex.sdk.utils.logger.MelsadexLog

class BackgroundImageLoader(
    val component: AdPlayerWebBridge,
    imageUrl: String,
    imageDownloader: ImageDownloader
) : ImageDownloader.ImageDownloaderCallback {
    var bitmap: Bitmap? = null
    var imageView: BackgroundImageView? = null
    /**
     * Held weakly so that a pending download does not keep a discarded container alive; it starts
     * empty.
     */
    var componentViewRef: WeakReference<ViewGroup> = WeakReference(null)
    val location = IntArray(2)

    init {
        imageDownloader.getBitmap(imageUrl, this)
    }

    override fun imageDownloaded(bitmap: Bitmap) {
        this.bitmap = bitmap
        val viewGroup = componentViewRef.get()
        if (viewGroup != null && this.bitmap != null) {
            // Hands the view work to the main thread, since Android views may only be changed
            // there.
            Utils.runOnMainThread(AdPlayerTask(0, this, viewGroup))
        }
    }

    override fun onError(e: Exception) {
        MelsadexLog.e("AdPlayerComponent", "onStudioError", e)
        component.loggers.sumoLogger?.b("AdPlayerComponent.onStudioFeatureError", "Studio feature error", e)
    }
}
