package app.reader.web

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Forwards touch events to the WebView's gesture detector.
 */
class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {

  /**
   * The touch counts as consumed only when the gesture detector reports handling it.
   */
  override fun onTouch(view: View, event: MotionEvent): Boolean {
    return gestureDetector.onTouchEvent(event)
  }

}
