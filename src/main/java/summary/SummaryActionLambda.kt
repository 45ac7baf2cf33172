/*
 * Id 0 sends a bookmark tap for obj2 to the fragment in obj, and any other id invokes obj's image
 * callback with obj2 and true.
 */
package summary

import com.evdarix.onereader.data.article.IArticle
import reader.view.ImageLoadListener

class SummaryActionLambda(val id: Int, val obj: Any, val obj2: Any) : () -> Unit {
  override operator fun invoke() {
    when (id) {
      0 -> {
        ArticleSummaryFragment.notifyBookmarkClicked(obj as ArticleSummaryFragment, obj2 as IArticle)
      }
      else -> {
        (obj as ImageLoadListener).callback.invoke(obj2, true)
      }
    }
  }
}
