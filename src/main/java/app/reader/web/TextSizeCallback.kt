/*
 * Applies each received text size as the web view's text size multiplier.
 */
package app.reader.web

import com.evdarix.onereader.feature.base.view.OrWebView

class TextSizeCallback(private val webView: OrWebView) : (Double) -> Unit {

  override fun invoke(textSize: Double) {
    webView.setTextSizeMultiplier(textSize)
  }

}
