/*
 * On a confirmed single tap, asks the page through JavaScript for the node name at the tap point
 * and passes it to TapElementCallback.
 */
package app.reader.web

import android.view.GestureDetector
import android.view.MotionEvent
import com.evdarix.onereader.feature.base.view.OrWebView

/**
 * Gets the touched element under the finger through JavaScript.
 */
class TapGestureListener(private val webView: OrWebView) : GestureDetector.SimpleOnGestureListener() {

  public override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
    // Scales by the h and i ratios that the width and height measure callbacks write.
    val x = (e.x * webView.h).toInt()
    val y = e.y * webView.i

    webView.evaluateJavascript(
            "(function() { " +
            "return document.elementFromPoint($x,$y).nodeName;" +
            "})();", TapElementCallback(webView))

    // Returning false leaves the tap unconsumed.
    return false
  }

}
