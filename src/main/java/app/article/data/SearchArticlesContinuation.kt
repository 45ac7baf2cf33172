package app.article.data

internal class SearchArticlesContinuation (
    private val dataSource: ContentApi,
    private val search: String
) {

    /**
     * Re-issues the search for the same text, with both numeric arguments zero.
     */
    suspend fun resume() = dataSource.searchArticles(search, 0, 0)
}
