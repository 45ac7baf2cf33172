/*
 * Calls b() on the slot bounds object it was built with each time the view tree reports a scroll
 * change, and holds no state of its own.
 */
package app.player.background

import android.view.ViewTreeObserver
import tv.melsadex.sdk.core.components.player.adplayer.studio.StudioSlotBounds

class SlotBoundsScrollListener(val slotBounds: StudioSlotBounds) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        slotBounds.b()
    }
}
