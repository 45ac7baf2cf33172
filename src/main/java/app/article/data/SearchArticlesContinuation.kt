package app.article.data

internal class SearchArticlesContinuation (
    private val dataSource: ContentApi
) {

    /**
     * Re-issues the search with a null first argument and both numeric arguments zero.
     */
    suspend fun resume() = dataSource.searchArticles(null, 0, 0)
}
