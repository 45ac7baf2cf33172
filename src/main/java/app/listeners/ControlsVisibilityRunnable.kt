/*
 * Runs one of several deferred UI updates, chosen by kind, on a target object cast to the type
 * that kind expects. The largest branch reads ControlsLayoutManager's minimalMode and uxState and
 * applies them to the minimal controls, the time bar's margin and drawing state, and each shown
 * button. Other kinds post a delayed focus action, refresh a visibility-aware view or unregister a
 * receiver. A kind paired with the wrong target type throws ClassCastException.
 */
package app.listeners

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.DefaultTimeBar
import focus.FocusHandler
import targets.FocusTargetAction
import tasks.RunnableWrapper
import visibility.VisibilityAwareView

class ControlsVisibilityRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        val owner = target
        when (kind) {
            0 -> {
                val controls = owner as ControlsLayoutManager
                val minimalControls = controls.minimalControls
                if (minimalControls != null) {
                    // INVISIBLE is used instead of GONE so the minimal controls keep their layout
                    // space when hidden.
                    minimalControls.visibility = if (controls.minimalMode) View.VISIBLE else View.INVISIBLE
                }
                val timeBar = controls.timeBar
                if (timeBar != null) {
                    val dimensionPixelSize = controls.controlView.resources.getDimensionPixelSize(2131165448)
                    val layoutParams = timeBar.layoutParams as ViewGroup.MarginLayoutParams?
                    if (layoutParams != null) {
                        // In minimal mode the time bar sits flush with a bottom margin of 0;
                        // otherwise it gets the dimension read above.
                        layoutParams.bottomMargin = if (controls.minimalMode) 0 else dimensionPixelSize
                        // The params are assigned back because mutating them alone does not
                        // trigger a new layout pass.
                        timeBar.layoutParams = layoutParams
                    }
                    // Only a DefaultTimeBar gets the drawing-state changes; any other time bar
                    // only has its margin adjusted.
                    if (timeBar is DefaultTimeBar) {
                        val bar = timeBar
                        val minimal = controls.minimalMode
                        val bounds: Rect = bar.a
                        // Each branch that changes the bar first cancels a started animator, then
                        // assigns G and F directly and invalidates only the bounds rect.
                        if (minimal) {
                            val animator: ValueAnimator = bar.E
                            if (animator.isStarted) {
                                animator.cancel()
                            }
                            bar.G = true
                            bar.F = 0.0f
                            bar.invalidate(bounds)
                        } else {
                            val uxState = controls.uxState
                            // uxState 1 sets F to 0 with G false, uxState 3 leaves the bar as it
                            // was, and any other value sets F to 1. For example, minimalMode false
                            // with uxState 2 gives G false and F 1.0.
                            if (uxState == 1) {
                                val animator: ValueAnimator = bar.E
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                bar.G = false
                                bar.F = 0.0f
                                bar.invalidate(bounds)
                            } else if (uxState != 3) {
                                val animator: ValueAnimator = bar.E
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                bar.G = false
                                bar.F = 1.0f
                                bar.invalidate(bounds)
                            }
                        }
                    }
                }
                // A button is hidden only when minimal mode is on and hidesInMinimalMode accepts
                // it; in every other case it is made visible.
                for (view in controls.shownButtons) {
                    view.visibility =
                        if (controls.minimalMode && ControlsLayoutManager.hidesInMinimalMode(view)) View.INVISIBLE else View.VISIBLE
                }
            }

            1 -> {
                for (callback in (owner as androidx.fragment.app.y_2).o) {
                }
            }

            2 -> {
                val handler = owner as FocusHandler
                val pendingTarget = handler.pendingTarget
                if (pendingTarget != null) {
                    val action = FocusTargetAction(pendingTarget, 0)
                    // The focus action is posted one second later on the main looper, whatever
                    // thread this runs on.
                    Handler(Looper.getMainLooper()).postDelayed(RunnableWrapper(action), 1000L)
                }
                // The pending target is cleared even when nothing was posted, so a repeated run
                // without a new target posts nothing.
                handler.pendingTarget = null
            }

            3 -> (owner as VisibilityAwareView).update()
            else -> {
                val receiverHolder = owner as androidx.media3.exoplayer.a_2
                receiverHolder.a.unregisterReceiver(receiverHolder.b)
            }
        }
    }
}
