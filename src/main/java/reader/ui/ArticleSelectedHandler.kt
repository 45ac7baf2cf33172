/*
 * Passes each selected article unchanged to the fragment's onArticleClicked, adding no logic of
 * its own.
 */
package reader.ui

import com.evdarix.onereader.data.article.IArticle

internal class ArticleSelectedHandler(private val fragment: ReaderFragment) : Function1<
        IArticle,
        Unit> {
    override fun invoke(article: IArticle) {
        fragment.onArticleClicked(article)
    }
}
