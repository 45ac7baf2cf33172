package app.article.data

internal class ArticleDetailsContinuation (
    private val dataSource: ContentApi
) {

    /**
     * Re-issues the article details request with a null argument.
     */
    suspend fun resume() = dataSource.getArticleDetails(null)
}
