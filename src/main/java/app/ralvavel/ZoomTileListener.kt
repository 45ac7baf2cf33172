package app.ralvavel

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.repository.BaseListener
import pdf.tiles.PdfTileRenderer

class ZoomTileListener(val view: RalvaVelView) : BaseListener<Bitmap> {
    override fun onSuccessListener(result: Bitmap) {
        // Results that arrive once the view is destroyed are ignored.
        if (view.destroyed) {
            return
        }

        // With a second page, the bitmap is kept and both are shown once the second one is there too.
        // Otherwise the bitmap is shown directly.
        if (view.secondPage != null) {
            // double page
            view.firstBitmap = result

            view.firstPage?.width = result.width.toFloat()
            view.firstPage?.height = result.height.toFloat()

            if (RalvaVelView.secondBitmapOf(view) != null) {
                RalvaVelView.onBitmapsLoaded(view)
            }
        } else {
            // single page
            val drawable = BitmapDrawable(view.resources, result)
            view.setImageDrawable(drawable)

            view.listener?.onSuccessListener(Unit)
            view.setupRenderers()
            view.postInvalidate()
        }
    }

    override fun onFailure(e: ReaderError) {
        if (view.destroyed) {
            return
        }

        // The renderers are set up and the view redrawn only on the first failure.
        if (view.loadAttemptsLeft == view.loadAttempts) {
            view.setupRenderers()
            view.postInvalidate()
        }

        // Error management
        if (view.loadAttemptsLeft-- > 0) {
            Log.i("RalvaVelView", "Try again...")

            PdfTileRenderer.poolHolder.resetPool(view.context)

            // Retry load page
            val handler = Handler(Looper.getMainLooper())
            val runnable = ZoomPageRunnable(view, 0)
            // The retry is posted after 1000 on the main looper and reloads firstPage through
            // ZoomPageRunnable kind 0.
            handler.postDelayed(runnable, 1000L)
        } else {
            view.listener?.onFailure(e)
        }
    }
}
