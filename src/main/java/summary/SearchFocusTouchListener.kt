/*
 * Handles touches for one of two targets chosen by kind: kind 0 clears the search field's focus in
 * a sheet toolbar, and any other kind locks a reader fragment.
 */
package summary

import android.view.MotionEvent
import android.view.View
import app.ui.binding.SheetBinding
import reader.ui.ReaderFragment

class SearchFocusTouchListener(val target: Any, val kind: Int) : View.OnTouchListener {
    override fun onTouch(
        view: View?,
        motionEvent: MotionEvent?
    ): Boolean {
        when (this.kind) {
            0 -> {
                val binding = this.target as SheetBinding
                binding.toolbar.searchView.clearFocus()
            }
            else -> {
                val fragment = this.target as ReaderFragment
                fragment.isLocked = true
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false
    }
}
