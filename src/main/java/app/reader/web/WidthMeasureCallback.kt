/*
 * Stores the ratio of the JavaScript-reported width to the measured width in h; "1080" over 540
 * gives 2.0.
 */
package app.reader.web

import android.webkit.ValueCallback
import com.evdarix.onereader.feature.base.view.OrWebView

class WidthMeasureCallback(private val webView: OrWebView) : ValueCallback<String> {

  public override fun onReceiveValue(width: String) {
    webView.h = width.toInt().toFloat() / webView.measuredWidth
  }

}
