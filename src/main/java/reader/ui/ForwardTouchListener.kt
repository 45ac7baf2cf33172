/*
 * Passes each touch to the fragment's bottom sheet wrapper, if one exists, and returns false so
 * the view still handles the event.
 */
package reader.ui

import android.view.MotionEvent
import android.view.View

class ForwardTouchListener(private val fragment: ReaderFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        fragment.bottomSheetWrapper?.onTouch(view, event)
        return false
    }
}
