package summary

import android.view.View

class DelayedVisibilityRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // kind 0 expects an ArticleSummaryFragment.
        when (this.kind) {
            0 -> {
                val fragment = this.target as ArticleSummaryFragment
                fragment.binding?.contentView?.visibility = View.VISIBLE
                // The follow-up runs 100 ms after the content is made visible. It is skipped when
                // the fragment has no view.
                fragment.getView()?.postDelayed({
                    // Scrolls to the saved article position only once; a rubric choice then starts
                    // from the top.
                    if (!fragment.pendingReset) {
                        fragment.layoutManager.scrollToPositionWithOffset(fragment.currentArticlePosition, 0)
                        fragment.pendingReset = true
                    }
                }, 100L)
            }
        }
    }
}
