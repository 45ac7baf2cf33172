/*
 * Sets the fragment's isLocked flag on every touch and returns false so the event still goes on.
 */
package reader.ui

import android.view.MotionEvent
import android.view.View

class ShowControlsOnTouchListener(private val fragment: ReaderFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        fragment.isLocked = true
        return false
    }
}
