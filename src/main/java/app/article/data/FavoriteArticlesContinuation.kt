/*
 * Repeats the favorites request, passing zero for both numeric arguments.
 */
package app.article.data

internal class FavoriteArticlesContinuation (
    private val dataSource: ContentApi
) {

    suspend fun resume() = dataSource.getFavorites(0, 0)
}
