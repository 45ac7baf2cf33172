/*
 * Drops search focus, stores the tapped article as selected, then starts the fragment's dismiss
 * animation.
 */
package summary

import com.evdarix.onereader.data.article.IArticle

class SearchClearAction(
  private val fragment: ArticleSummaryFragment,
  private val article: IArticle
) : () -> Unit {
  override fun invoke() {
    fragment.binding?.toolbar?.searchView?.clearFocus()
    fragment.selectedArticle = article
    fragment.animateDismiss()
  }
}
