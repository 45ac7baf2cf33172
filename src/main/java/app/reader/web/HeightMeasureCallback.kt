/*
 * Takes the page height reported by JavaScript, stores its ratio to the view's measured height in
 * i, and injects a style that pads the header by the action bar size scaled by that ratio.
 */
package app.reader.web

import android.webkit.ValueCallback
import com.evdarix.onereader.feature.base.view.OrWebView

class HeightMeasureCallback(private val webView: OrWebView) : ValueCallback<String> {

  public override fun onReceiveValue(height: String) {
    val webViewHeight = height.toInt()
    // Example: "2000" over 1000 measured gives i = 2.0.
    webView.i = webViewHeight.toFloat() / webView.measuredHeight

    val actionBarSizeAttr = intArrayOf(android.R.attr.actionBarSize)
    val a = webView.context.theme.obtainStyledAttributes(actionBarSizeAttr)
    val actionbarSizePx = a.getDimension(0, 0f)
    // The pixel size is truncated first: 147.5 becomes 147, times 2.0 gives 294.0.
    val actionbarSize = actionbarSizePx.toInt() * webView.i

    // Pad the page header below the action bar
    val js = "header{padding-top:${actionbarSize}px !important;};"
    val javascriptEmbeddedCss = "var style = document.createElement('style'); style.innerHTML = '$js'; document.head.appendChild(style);"

    // inject css
    webView.evaluateJavascript(javascriptEmbeddedCss, null)
  }

}
