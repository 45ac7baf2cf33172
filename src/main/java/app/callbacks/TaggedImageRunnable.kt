/*
 * Runs one of three jobs chosen by kind. The jobs are: handing a controller to the session's N1
 * with a TaggedCallback, loading a picture sized to an ImageView, and passing the two halves of a
 * Pair to i0 on an outer player object.
 */
package app.callbacks

import android.util.Pair
import android.widget.ImageView
import androidx.media3.session.q
import androidx.media3.session.r_2
import androidx.media3.session.w_2
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity

class TaggedImageRunnable (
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
                    1,
                    w_2.P1(TaggedCallback(1)))
            }

            1 -> {
                (target as ImageView).let {
                    val width = it.width
                    val height = it.height
                    val picture = payload as PictureEntity
                    val url = if (width > 0 && height > 0)
                        picture.urlWithDimensions(width, height) else null
                    // A view with zero width or height passes a null url, and the resource id is
                    // passed to loadImage unchanged.
                    it.loadImage(url, 2131166478)
                }
            }

            else -> {
                (target as androidx.media3.exoplayer.i_2.a_2).let {
                    val pair = payload as Pair<*, *>
                    // Both halves are cast to nullable types, so a null first or second passes
                    // through to i0. A non-Int first throws ClassCastException.
                    it.`this$0`.h.i0(pair.first as Int?, pair.second as androidx.media3.exoplayer.source.h_2.b_2?)
                }
            }
        }
    }
}
