/*
 * Pairs the search state with the bookmarks, in the order MenuStateCollector destructures them.
 */
package fr.torrolix.midezo.clone.ui.menu

import app.pagination.PaginatedState
import com.midezo.kmm.logic.article.ArticleEntity

class MenuStateCombiner {
    suspend operator fun invoke(searchState: PaginatedState<ArticleEntity>, bookmarks: Set<String>) = searchState to bookmarks
}
