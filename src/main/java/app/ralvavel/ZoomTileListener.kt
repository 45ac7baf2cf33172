package app.ralvavel

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.repository.BaseListener
import pool.ImagePool

class ZoomTileListener(val view: RalvaVelView) : BaseListener<Bitmap> {
    override fun onSuccessListener(result: Bitmap) {
        // Results that arrive once p is set are ignored.
        if (view.p) {
            return
        }

        // With a second page, the bitmap goes to n and k runs only when j returns non-null.
        // Otherwise the bitmap is shown directly.
        if (view.secondPage != null) {
            // double page
            view.n = result

            view.firstPage?.width = result.width
            view.firstPage?.height = result.height

            if (RalvaVelView.j(view) != null) {
                RalvaVelView.k(view)
            }
        } else {
            // single page
            val drawable = BitmapDrawable(view.resources, result)
            view.setImageDrawable(drawable)

            view.s?.onSuccessListener(Unit)
            view.h()
            view.postInvalidate()
        }
    }

    override fun onFailure(e: ReaderError) {
        if (view.p) {
            return
        }

        // h and the redraw run only while r still equals q.
        if (view.r == view.q) {
            view.h()
            view.postInvalidate()
        }

        // Error management
        if (view.r-- > 0) {
            Log.i("RalvaVelView", "Try again...")

            ImagePool.resetPool(view.context)

            // Retry load page
            val handler = Handler(Looper.getMainLooper())
            val runnable = ZoomPageRunnable(view, 0)
            // The retry is posted after 1000 on the main looper and reloads firstPage through
            // ZoomPageRunnable kind 0.
            handler.postDelayed(runnable, 1000L)
        } else {
            view.s?.onFailure(e)
        }
    }
}
