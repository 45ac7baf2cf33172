/*
 * Forwards each scroll change in the view tree to a redraw of its background view, so that the
 * image offset is recomputed.
 */
package app.player.background

import android.view.ViewTreeObserver

class BackgroundScrollListener(val view: BackgroundImageView) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        view.invalidate()
    }
}
