package app.article.tasks

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleManager

/**
 * Fetches one page of favorite articles and maps them to entities.
 */
class FavoriteArticlesCoroutine(
    val manager: ArticleManager,
    val page: Int,
    val pageSize: Int,
) {
    suspend operator fun invoke(): ResultWrapper.PaginatedResult {
        // Failed conversions are dropped, so a page can hold fewer than pageSize articles.
        val result = manager.contentApi.getFavorites(page, pageSize)
            .mapData(page, ArticleDtoMapper(0))
        return result
    }
}
