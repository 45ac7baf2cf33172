package app.reader.web

import android.webkit.ValueCallback
import com.evdarix.onereader.feature.base.view.OrWebView

class TapElementCallback(private val webView: OrWebView) : ValueCallback<String> {

  public override fun onReceiveValue(value: String) {
    // Received value is the tapped element's node name, in quotes
    if (!value.contains("img", true) && !value.contains("div", true)) {
      webView.a?.invoke(null)
    }
  }

}
