/*
 * Reveals a view once playback progress passes a duration given in seconds, and hides it when
 * asked, posting view changes to the main thread.
 */
package app.ads.components

import android.view.View
import app.progress.ProgressControl
import app.ui.hideView
import app.ui.showView
import app.util5.Utils

class VisibilityCountdownListener(val view: View, duration: Long?) : ProgressControl {
    /**
     * A null duration counts as 0, so any positive progress reveals the view.
     */
    val durationMillis = (duration ?: 0L) * 1000
    override fun setProgress(progress: Long) {
        if (view.visibility != View.VISIBLE && progress > durationMillis) {
            Utils.launchOnMainThread {
                view.showView()
            }
        }
    }
    override fun hide() {
        Utils.launchOnMainThread {
            view.hideView()
        }
    }
}
