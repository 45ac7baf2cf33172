package app.article.data

internal class ArticleDetailsContinuation (
    private val dataSource: ContentApi,
    private val id: String
) {

    /**
     * Re-issues the article details request for the same id.
     */
    suspend fun resume() = dataSource.getArticleDetails(id)
}
