package app.ralvavel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.ogury.cm.util.async.BackgroundScheduler
import com.startapp.sdk.internal.k8_2
import io.didomi.sdk.H4_2
import io.didomi.sdk.view.mobile.DidomiToggle

class ZoomPageRunnable(
    val self: Any,
    val kind: Int
) : Runnable {
    /**
     * kind picks both the cast of self and the action, so a self of the wrong type throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val view = self as RalvaVelView
                // Skipped when p is set or l_3 is null.
                if (!view.p) {
                    val callback = view.l_3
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
                val rv = self as RecyclerView
                val lm = rv.layoutManager as LinearLayoutManager
                val first = lm.findFirstVisibleItemPosition()
                rv.l0(first)
            }
            2 -> {
                val r = self as Function0<Unit>
                BackgroundScheduler.a(r)
            }
            3 -> {
                val t = self as k8_2
                t.c()
            }
            else -> {
                val toggle = self as DidomiToggle
                H4_2.d(toggle)
            }
        }
    }
}
