/*
 * Opens a clicked URL with an ACTION_VIEW intent, then passes the same URL to OrTextView.h when it
 * is set.
 */
package app.reader.web

import android.content.Intent
import android.net.Uri
import com.evdarix.onereader.feature.base.view.OrTextView

class LinkClickHandler(private val textView: OrTextView) : (String) -> Unit {

  override fun invoke(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    textView.context.startActivity(intent)

    OrTextView.h?.invoke(url)
  }

}
