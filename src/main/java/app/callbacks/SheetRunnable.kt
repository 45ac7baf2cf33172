/*
 * Performs a deferred action on a reader screen; only kind 1 does anything, and a null
 * bottomSheetBehavior makes even that a no-op.
 */
package app.callbacks

import com.google.android.material.bottomsheet.BottomSheetBehavior
import reader.ui.ReaderFragment

class SheetRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        // Kind 1 collapses the reader's bottom sheet.
        when (kind){
            1 -> {
                (target as ReaderFragment).bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

    }

}
