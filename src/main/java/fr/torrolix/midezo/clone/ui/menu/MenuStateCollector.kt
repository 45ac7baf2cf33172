/*
 * Turns each pair of search pagination state and bookmarked article ids into the visible menu
 * screen, showing either the menu list or the search results list. An unset state resets the
 * results, and so does an empty result that can still load more but is not loading. An empty
 * result that is loading switches to the results list and adds a header once. Otherwise the
 * results adapter is rebuilt when the article list changed, or patched item by item when only
 * bookmarks changed, and gets a footer when empty.
 */
package fr.torrolix.midezo.clone.ui.menu

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.pagination.PaginatedState
import com.midezo.kmm.logic.article.ArticleEntity
import kotlinx.coroutines.flow.FlowCollector
import listeners.MenuAdapter.MenuItem
import listeners.MenuAdapter.MenuItem.ArticleItem

class MenuStateCollector(
    private val fragment: MenuFragment,
) : FlowCollector<Pair<PaginatedState<ArticleEntity>, Set<String>>> {
    override suspend fun emit(value: Pair<PaginatedState<ArticleEntity>, Set<String>>) {
        val (searchState, bookmarks) = value

        if (searchState.isUnset) {
            fragment.resetSearchResults()
            return
        }

        val source = searchState.fullList

        if (source.isEmpty() && searchState.hasNext) {
            if (searchState.loading) {
                fragment.binding.menuList.isGone = true
                fragment.binding.searchResultsList.isVisible = true
                fragment.searchResultsAdapter.apply {
                    // The expanded flag keeps repeated loading emissions from adding the header
                    // again. Any footer left from an earlier empty result is removed first.
                    if (expanded.not()) {
                        expanded = true
                        items.removeIf { it is MenuItem.FooterItem }
                        items.add(MenuItem.HeaderItem)
                        notifyDataSetChanged()
                    }
                }
            } else {
                fragment.resetSearchResults()
            }
            return
        }

        fragment.binding.run {
            menuList.isGone = true
        }

        fragment.searchResultsAdapter.apply {
            // Header and footer items are dropped, so only the order and contents of the articles
            // are compared with the source list.
            val cachedItems = items.filterIsInstance<ArticleItem>().map { it.article }

            if (source != cachedItems) {
                items.clear()
                items.addAll(source.map { article ->
                    ArticleItem(article, bookmarks.contains(article.id))
                })
                if (items.isEmpty()) {
                    items.add(MenuItem.FooterItem)
                }
                notifyDataSetChanged()
            } else {
                // Same articles: only refresh the items whose bookmark state changed
                items.forEachIndexed { index, item ->
                    if (item is ArticleItem) {
                        val bookmarked = item.bookmarked
                        val article = item.article
                        val bookmarkedState = bookmarks.contains(article.id)
                        if (bookmarked != bookmarkedState) {
                            items[index] = ArticleItem(article, bookmarkedState)
                            notifyItemChanged(index)
                        }
                    }
                }
            }

            // Needed when both lists are empty: items [HeaderItem] give cachedItems [], which
            // equals source [], so neither branch above changed them. This block swaps the header
            // for the footer.
            if (source.isEmpty()) {
                items.clear()
                items.add(MenuItem.FooterItem)
                notifyDataSetChanged()
            }
        }

        fragment.binding.run {
            searchResultsList.isVisible = true
        }
        fragment.getSearchViewModel().trackSearchOnce(false)
    }
}
