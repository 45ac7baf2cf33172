/*
 * Callable that shows a ProgressBarView even while it is locked for kind 0; any other kind
 * finishes the fragment's activity if one is attached.
 */
package app.progress

import android.view.View
import com.evdarix.onereader.feature.article.BaseArticleFragment

class DeferredVisibilityAction(target: Any, kind: Int) : () -> Unit {
  val kind: Int
  val target: Any

  init {
    this.kind = kind
    this.target = target
  }

  override operator fun invoke() {
    when (kind) {
      0 -> (target as ProgressBarView).setVisibilityUnlocked(View.VISIBLE)
      else -> (target as BaseArticleFragment).getActivity()?.finish()
    }
  }
}
