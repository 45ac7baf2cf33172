/*
 * Runs one of three jobs chosen by kind. The jobs are: handing a controller to the session's N1
 * with a QueueCallback, clearing a flag on an HLS playlist object before calling its d with a Uri,
 * and loading a picture into an ImageView at the view's current size.
 */
package app.callbacks

import android.net.Uri
import android.widget.ImageView
import androidx.media3.session.q
import androidx.media3.session.r_2
import androidx.media3.session.w_2
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity

class MediaTaskRunnable2 (
    // Compact replacement for captured runnables: target + payload -> behavior indexes.
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as r_2).g.N1(
                    payload as q.c_2,
                    Int.MIN_VALUE,
                    9,
                    w_2.P1(QueueCallback()))
            }
            1 -> {
                (target as androidx.media3.exoplayer.hls.playlist.a_2.b_2).let {
                    // i is cleared before d runs, so d already sees the flag reset.
                    it.i = false
                    it.d(payload as Uri)
                }
            }
            else -> {
                (target as ImageView).let {
                    val width = it.width
                    val height = it.height
                    val picture = payload as PictureEntity
                    // For an unmeasured view, with width or height 0, the url is null and
                    // loadImage receives null instead of a sized address.
                    val url = if (width > 0 && height > 0)
                        picture.urlWithDimensions(width, height) else null
                    it.loadImage(url)
                }
            }
        }
    }
}
