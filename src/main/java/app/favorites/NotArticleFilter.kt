/*
 * Predicate that is true for every adapter item except an Article.
 */
package app.favorites

class NotArticleFilter : (FavoriteArticlesAdapter.Item) -> Boolean {
    override fun invoke(item: FavoriteArticlesAdapter.Item): Boolean {
        return item !is FavoriteArticlesAdapter.Item.Article
    }
}
