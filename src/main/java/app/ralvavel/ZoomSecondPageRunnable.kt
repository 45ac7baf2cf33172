package app.ralvavel

import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.ogury.cm.util.async.MainThreadScheduler
import kotlin.jvm.internal.Ref
import tokens.TokenCache
import work.PendingWork

class ZoomSecondPageRunnable(
    val self: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = self as RalvaVelView
                if (!view.p) {
                    val callback = view.m
                    if (callback != null) {
                        try {
                            // A null assetsRepository skips the load here instead of throwing. A
                            // null secondPage still throws and is swallowed.
                            view.assetsRepository?.loadBitmap(
                                view.context,
                                view.secondPage!!.number,
                                callback
                            )
                        } catch (_: Exception) {
                        }
                    }
                }
            }
            1 -> {
                val work = self as PendingWork
                work.process()
            }
            2 -> {
                val r = self as Ref.ObjectRef<Function0<Unit>?>
                // Nothing runs when the reference holds null.
                r.element?.invoke()
            }
            3 -> {
                val r = self as Function0<Unit>
                MainThreadScheduler.a(r)
            }
            else -> {
                val t = self as TokenCache.Holder
                // Skipped when ref.get() returns null.
                t.ref.get()?.onToken(t.outer.currentToken())
            }
        }
    }
}
