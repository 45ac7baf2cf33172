package zoom

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evdarix.onereader.feature.zoom.RalvaVelView
import reader.ui.ReaderFragment

class PostRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        // type decides the cast: 0 is a RalvaVelView, 1 is a ReaderFragment. A mismatched target
        // throws ClassCastException.
        when (type) {
            0 -> {
                (target as RalvaVelView).postInvalidate()
            }

            1 -> {
                with(target as ReaderFragment) {
                    // Shows the mini summary only while the bottom sheet is collapsed
                    if (!isLocked && !miniSummaryShown && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        setMiniSummaryVisible(!miniSummaryShown)
                    }
                }
            }
        }
    }
}
