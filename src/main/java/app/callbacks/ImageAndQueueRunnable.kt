/*
 * Runs one of four jobs chosen by kind, casting target and payload to the types that job expects.
 * Kind 0 hands a controller to the session's N1 along with a ControllerCallback. Kind 1 loads a
 * picture sized to an article row's image, and kind 2 does the same for an app bar image. Any
 * other kind offers a runnable to a queue and then calls a(). A target or payload of the wrong
 * type for its kind throws ClassCastException when run.
 */
package app.callbacks

import android.view.View
import android.widget.ImageView
import androidx.media3.session.q
import androidx.media3.session.r_2
import androidx.media3.session.w_2
import app.ui.binding2.AppBarBinding
import app.ui.binding2.ArticleItemBinding
import app.ui3.DetailsMapper
import app.ui3.loadImage
import com.google.android.material.appbar.AppBarLayout
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.user.ProfileEntity

class ImageAndQueueRunnable (
    // Compact replacement for captured runnables: target + payload -> behavior indexes.
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    /**
     * Target and payload are cast only when run executes, so the object that creates the runnable
     * must pair each kind with objects of the matching types.
     */
    override fun run() {
        when (kind) {
            0 -> {
                (target as r_2).g.N1(
                    payload as q.c_2,
                    Int.MIN_VALUE,
                    12,
                    w_2.P1(ControllerCallback()))
            }

            1 -> {
                (target as ArticleEntity).let {
                    (payload as ArticleItemBinding).let { bind ->
                        val picture = it.picture
                        // Without a picture the image view is hidden and run returns at once, so
                        // no load is started and loadImage is never called.
                        if (picture == null) {
                            bind.articleImage.visibility = View.GONE
                            return
                        }
                        val view1 = bind.articleImage
                        val url = if (picture != null) {
                            val width = view1.width
                            val height = view1.height
                            // A URL is built only after the view has been measured. A 0x0 view,
                            // for example one not yet laid out, gives a null url, and loadImage is
                            // still called with that null.
                            if (width > 0 && height > 0)
                                picture.urlWithDimensions(width, height) else null
                        } else null
                        view1.loadImage(url, 2131166477)
                    }
                }
            }

            2 -> {
                (target as ProfileEntity?).let {
                    val binding = payload as AppBarBinding

                    val view1 = binding.imageOne as ImageView
                    // A null profile, or a profile without a picture, gives a null url, which
                    // sends control to the fallback block below.
                    val url = it?.picture?.let { picture ->
                        val width = view1.width
                        val height = view1.height
                        if (width > 0 && height > 0) picture.urlWithDimensions(width, height)
                        else null
                    }

                    url?.let { str ->
                        view1.loadImage(str, 2131166475, DetailsMapper(0)
                            , 2131231183)
                    } ?: {
                        // The fallback shows a fixed resource and pads it on all four sides by one
                        // dimension read through the app bar's context.
                        view1.setImageResource(2131231183)
                        val resources = (binding.rootView as AppBarLayout).context.resources
                        val dimensionPixelSize = resources.getDimensionPixelSize(
                            2131166498
                        )
                        view1.setPadding(
                            dimensionPixelSize,
                            dimensionPixelSize,
                            dimensionPixelSize,
                            dimensionPixelSize
                        )
                    }()
                }
            }

            else -> {
                (target as androidx.lifecycle.m_2).let {
                    val other = payload as Runnable
                    // offer returns false when the queue refuses the runnable. Only on success is
                    // a() called; otherwise run throws.
                    val i = it.d.offer(other)
                    if (i) {
                        it.a()
                    } else {
                        throw IllegalStateException("cannot enqueue any more runnables")
                    }
                }
            }
        }
    }
}
