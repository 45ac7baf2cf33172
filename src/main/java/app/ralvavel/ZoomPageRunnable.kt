package app.ralvavel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.feature.zoom.RalvaVelView

class ZoomPageRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    /**
     * kind picks both the cast of target and the action, so a target of the wrong type throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as RalvaVelView
                // Skipped once the view is destroyed or without a first-page request.
                if (!view.destroyed) {
                    val callback = view.firstPageCallback
                    if (callback != null) {
                        try {
                            // A null assetsRepository or firstPage throws here and is swallowed
                            // with any other load exception, so a failed retry ends silently.
                            view.assetsRepository!!.loadBitmap(
                                view.context,
                                view.firstPage!!.number,
                                callback
                            )
                        } catch (_: Exception) {
                        }
                    }
                }
            }
            1 -> {
                val rv = target as RecyclerView
                val lm = rv.layoutManager as LinearLayoutManager
                val first = lm.findFirstVisibleItemPosition()
                rv.scrollToPosition(first)
            }
        }
    }
}
