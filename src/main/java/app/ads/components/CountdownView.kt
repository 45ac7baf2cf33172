/*
 * Shows a seconds countdown in a text view as millisecond progress arrives, then reveals the view
 * once time runs out.
 */
package app.ads.components

import android.view.View
import android.widget.TextView
import app.progress.ProgressControl
import app.ui.hideView
import app.ui.showView
import app.util5.Utils

class CountdownView(val view: View, val textView: TextView, duration: Long?) : ProgressControl {
    /**
     * A null duration counts as 0; for example, 5 seconds becomes 5000.
     */
    val durationMillis = (duration ?: 0L) * 1000
    init {
        textView.text = duration.toString()
    }
    override fun hide() {
    }
    override fun setProgress(progress: Long) {
        Utils.launchOnMainThread {
            // Past the end with the view still hidden, the view is shown and the countdown text
            // hidden.
            if (view.visibility == View.VISIBLE || progress <= durationMillis) {
                // Remaining whole seconds
                textView.text = ((durationMillis / 1000) - (progress / 1000)).toString()
            } else {
                view.showView()
                textView.hideView()
            }
        }
    }
}
