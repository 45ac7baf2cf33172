package reader.ui

import android.transition.Transition

/**
 * Builds the reader's views once the shared cover image has flown in (or its transition was
 * cancelled), and only once. Without a cover image the fragment builds them itself.
 */
class ReaderTransitionListener(private val fragment: ReaderFragment) : Transition.TransitionListener {

    override fun onTransitionEnd(transition: Transition) {
        setupOnce()
    }

    override fun onTransitionCancel(transition: Transition) {
        setupOnce()
    }

    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}

    private fun setupOnce() {
        if (!fragment.imageUrl.isNullOrEmpty() && !fragment.transitionFlag && fragment.binding != null) {
            fragment.transitionFlag = true
            fragment.setupViews()
        }
    }
}
