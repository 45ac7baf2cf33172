/*
 * Calls the content API's article search for one page and maps the article DTO list through
 * TopicPreferenceCallback mode 0, which skips null or unparseable items. It then emits the single
 * result to the given collector.
 */
package app.article.tasks

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleManager

/**
 * Searches articles and emits the mapped page to the collector.
 */
class SearchArticlesCoroutine(
    val manager: ArticleManager,
    val query: String,
    val page: Int,
    val pageSize: Int,
) {
        suspend operator fun invoke(
            collector: xd.f_2<ResultWrapper.PaginatedResult>,
        ) {
        collector.emit(
            manager.contentApi.searchArticles(
                query,
                page,
                pageSize,
            )
            .mapData(page, TopicPreferenceCallback(0)),
        )
    }
}
