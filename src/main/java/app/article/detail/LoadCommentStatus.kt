/*
 * Fetches an article's comment status through a CacheManager request and collects it on
 * viewModelScope. Each success replaces the whole uiState. The repository is cast to
 * CommentsRepository, so another type throws. The request is set up field by field and only then
 * built into a flow.
 */
package app.article.detail

import androidx.lifecycle.viewModelScope
import app.cache.strategy.CachePolicy
import app.comment.data.CommentsRepository
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.comment.CommentsStatusEntity
import fr.priralin.kmm.core.cache.CacheManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ui.base.LoadableState

fun CommentsViewModel.loadCommentStatus(article: ArticleEntity) {
    viewModelScope.launch {
        val manager = (repository as CommentsRepository).manager
        // Copied out so the fetcher lambda captures only the id, not the article.
        val articleId = article.id
        val request = CacheManager.builder("LPK_DATA_CommentsManager.KEY_STATUS")
        request.fetcher = { manager.fetchCommentsStatus(articleId) }
        request.strategy = CachePolicy.JUST_ASYNC
        request.serializer(ResultWrapper.DataResult.serializer(CommentsStatusEntity.serializer()))
        // One year, in milliseconds.
        request.ttl = 31536000000L
        request.persistent = true
        request.build()
            .onEachSuccess { result ->
                uiState.value = LoadableState(
                    data = result.data
                )
            }
            .collect()
    }
}
