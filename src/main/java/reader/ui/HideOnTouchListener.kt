/*
 * Cancels the fragment's pending back callback on any touch and returns true, consuming the event.
 */
package reader.ui

import android.view.MotionEvent
import android.view.View

class HideOnTouchListener(private val fragment: ReaderFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        fragment.mainHandler.removeCallbacks(fragment.backCallback)
        return true
    }
}
