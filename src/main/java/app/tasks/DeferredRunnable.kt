/*
 * Runs one deferred job chosen by kind: giving audio track info to the player's listener, looking
 * up a binder in a session's connections, running a SerialExecutor block, or showing a bitmap in
 * the full-screen zoom activity.
 */
package app.tasks

import android.graphics.Bitmap
import androidx.media3.session.e_2
import androidx.media3.session.w_2
import app.slideshow.ui.LayoutListener
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import common.Util
import executor.SerialExecutor

class DeferredRunnable(
    @JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?
) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as DispatchHolder

                // static read whose value is not used
                Util.sdkInt
                val callback = holder.listener
                callback.`this$0`.s.K(payload as AudioTrackInfo)
            }
            1 -> {
                val session = target as w_2
                val binder = (payload as e_2).asBinder()
                val connections = session.d
                val controllerInfo = connections.g(binder)
                // m is called only when g finds an entry for the payload's binder.
                if (controllerInfo != null) {
                    connections.m(controllerInfo)
                }
            }
            2 -> {
                val block = payload as Runnable
                val worker = target as SerialExecutor.Worker

                // The finally makes the worker schedule its next task even when block throws, so
                // one failure does not stall the serial queue.
                try {
                    block.run()
                } finally {
                    worker.scheduleNext()
                }
            }
            else -> {
                val context = target as ZoomableImageFullScreenActivity
                val bitmap = payload as Bitmap

                val holder = context.binding ?: return
                holder.zoomView.setImageBitmap(bitmap)

                val view = holder.zoomView
                // While the view still needs a layout, the postponed enter transition waits for
                // LayoutListener; otherwise it starts at once. A null binding returns before the
                // bitmap is set.
                if (!view.isLaidOut || view.isLayoutRequested) {
                   view.addOnLayoutChangeListener(LayoutListener(context))
                } else {
                    context.startPostponedEnterTransition()
                }
            }
        }
    }
}
