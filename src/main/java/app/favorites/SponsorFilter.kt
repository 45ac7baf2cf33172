/*
 * Predicate that is true only for the header item.
 */
package app.favorites

class SponsorFilter : (FavoriteArticlesAdapter.Item) -> Boolean {
    override fun invoke(item: FavoriteArticlesAdapter.Item): Boolean {
        return item is FavoriteArticlesAdapter.Item.HeaderItem
    }
}
