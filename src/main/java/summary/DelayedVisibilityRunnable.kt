package summary

import android.view.View

class DelayedVisibilityRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // kind 0 expects an ArticleSummaryFragment.
        when (this.kind) {
            0 -> {
                val value = this.target as ArticleSummaryFragment
                value.binding?.contentView?.visibility = View.VISIBLE
                // The follow-up runs 100 ms after the content is made visible. It is skipped when
                // the fragment has no view.
                value.getView()?.postDelayed({
                    // Scrolls to the saved article position only once; a rubric choice then starts
                    // from the top.
                    if (!value.pendingReset) {
                        value.layoutManager.scrollToPositionWithOffset(value.currentArticlePosition, 0)
                        value.pendingReset = true
                    }
                }, 100L)
            }
        }
    }
}
