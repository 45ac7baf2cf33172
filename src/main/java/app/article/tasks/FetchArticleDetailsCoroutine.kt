package app.article.tasks

import com.midezo.kmm.logic.article.ArticleManager

/**
 * Fetches the details of one article and maps the returned data.
 */
class FetchArticleDetailsCoroutine(
    val manager: ArticleManager,
    val articleId: String,
) {
    /**
     * Always maps with ArticleDetailsDtoMapper mode 0.
     */
    suspend operator fun invoke() =
        manager.contentApi.getArticleDetails(articleId).mapData(ArticleDetailsDtoMapper(0))
}
