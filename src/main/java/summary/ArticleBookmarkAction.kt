/*
 * When invoked as a no-argument function, it forwards a bookmark click for its one article to the
 * summary fragment.
 */
package summary

import com.evdarix.onereader.data.article.IArticle

class ArticleBookmarkAction(
    private val fragment: ArticleSummaryFragment,
    private val article: IArticle
) : () -> Unit {

    override fun invoke() {
        fragment.notifyBookmarkClicked(article)
    }
}
