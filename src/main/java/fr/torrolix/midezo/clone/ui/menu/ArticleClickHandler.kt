/*
 * Opens the article screen when an article is clicked, handing over every article in the current
 * search results along with the clicked one.
 */
package fr.torrolix.midezo.clone.ui.menu

import app.pagination.PaginatedState
import app.ui3.DeepLinks
import com.midezo.kmm.logic.article.ArticleEntity
import kotlin.jvm.internal.j_2

class ArticleClickHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : j_2(arity, receiver, owner, name, signature, flags), Function1<ArticleEntity, Unit> {
    override fun invoke(article: ArticleEntity) {
        (receiver as MenuFragment).run {
            val context = requireContext()
            // Unchecked cast of the search pagination state. The receiver must be a MenuFragment,
            // or the cast above throws.
            val articles = (searchViewModel.pagination.state.value as PaginatedState<ArticleEntity>).fullList
            DeepLinks.openArticle(context, articles, article)
        }
    }
}
