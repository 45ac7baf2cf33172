/*
 * Runs a deferred action chosen by kind. Kind 0 asks the view's assets repository for the
 * second-page bitmap through the second-page callback, kind 2 invokes the function held in an
 * ObjectRef, and any other kind does nothing.
 */
package app.ralvavel

import com.evdarix.onereader.feature.zoom.RalvaVelView
import kotlin.jvm.internal.Ref

class ZoomSecondPageRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as RalvaVelView
                if (!view.destroyed) {
                    val callback = view.secondPageCallback
                    if (callback != null) {
                        try {
                            // A null repository skips the load. If no second page is set,
                            // secondPage!! throws, and the catch below swallows that.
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
            2 -> {
                // The ref is read only when the runnable runs, so the function stored at that
                // moment is invoked, or nothing if it is null.
                val r = target as Ref.ObjectRef<Function0<Unit>?>
                r.element?.invoke()
            }
        }
    }
}
