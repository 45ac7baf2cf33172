package summary

import android.view.View
import app.listeners.DelayedActionRunnable
import com.google.android.material.timepicker.b_2

class DelayedVisibilityRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // kind 0 expects an ArticleSummaryFragment, and any other value casts target to b_2.
        when (this.kind) {
            0 -> {
                val value = this.target as ArticleSummaryFragment
                value.binding?.contentView?.visibility = View.VISIBLE
                // The follow-up runs 100 ms after the content is made visible. It is skipped when
                // the fragment has no view.
                value.getView()?.postDelayed(DelayedActionRunnable(value, 1), 100L)
            }
            else -> {
                (this.target as b_2).c()
            }
        }
    }
}
