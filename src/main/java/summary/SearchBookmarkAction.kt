/*
 * Forwards a bookmark tap on a search result to the fragment for the captured article.
 */
package summary

import com.evdarix.onereader.data.article.IArticle

class SearchBookmarkAction(
  private val fragment: ArticleSummaryFragment,
  private val article: IArticle
) : () -> Unit {
  override fun invoke() {
    fragment.notifyBookmarkClicked(article)
  }
}
