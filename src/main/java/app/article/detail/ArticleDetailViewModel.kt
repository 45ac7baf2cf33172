/*
 * Loads an article's details into a state flow and keeps live articles fresh. loadArticleDetail
 * collects the repository flow on the IO dispatcher. Valid tracking and the loading flag go into
 * uiState as they arrive, and failures go to errors through CityListUpdater. The last success is
 * stored when the flow ends. The first live success starts autoRefreshLoop, which calls
 * loadArticleDetail again with ignoreCache set.
 */
package app.article.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.isValid
import app.article.data.ArticleRepositoryProvider
import app.cache.strategy.CachePolicy
import app.di.AppDependencies
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.base.LoadableState

class ArticleDetailViewModel : ViewModel() {

    /**
     * Created on first use, which happens inside the IO coroutine of the first load.
     */
    private val repository by lazy {
        ArticleRepositoryProvider(
            AppDependencies.articleService,
            AppDependencies.user
        )
    }
    /**
     * Public and mutable because StateUpdater and autoRefreshLoop read and write it directly.
     */
    val uiState = MutableStateFlow<LoadableState<ArticleDetailsEntity>>(LoadableState.EMPTY)
    val uiStateFlow = uiState.asStateFlow()

    val errors = MutableSharedFlow<Throwable>()
    val errorFlow = errors.asSharedFlow()

    val autoRefreshEnabled = MutableStateFlow(true)

    /**
     * Set by the first live success and never cleared here, so at most one refresh loop runs per
     * ViewModel.
     */
    var refreshJob: Job? = null

    fun loadArticleDetail(article: ArticleEntity, ignoreCache: Boolean) {
        // Without ignoreCache, a load starts only while the state still equals EMPTY. Any earlier
        // update, even just the loading flag, blocks it.
        if (ignoreCache || uiState.value == LoadableState.EMPTY) {
            viewModelScope.launch(Dispatchers.IO) {
                // Each success overwrites this, so only the last one reaches uiState at
                // completion.
                var lastContent: ArticleDetailsEntity? = null
                repository.articleDetail(CachePolicy.CACHE_THEN_ASYNC, article.id)
                    .onEachSuccess { result ->
                        if (result.tracking.isValid()) {
                            val tracking = result.tracking
                            uiState.update { it.copy(tracking = tracking) }
                        }
                    }
                    .onLoading(StateUpdater(this@ArticleDetailViewModel, 0))
                    .onEachSuccess { result ->
                        lastContent = result.data

                        // Live articles are reloaded periodically, started once.
                        if (refreshJob == null
                            && lastContent?.liveStatus?.isLive == true
                            && (lastContent?.type == ArticleEntity.ArticleType.LIVE
                                    || lastContent?.type == ArticleEntity.ArticleType.LIVE_SPORT)
                        ) {
                            refreshJob =
                                viewModelScope.launch { autoRefreshLoop() }
                        }
                    }
                    .onError(CityListUpdater(this@ArticleDetailViewModel, 0))
                    .onCompletion {
                        // Runs on success, error or cancellation. If no success arrived, the data
                        // already shown is kept.
                        uiState.update { it.copy(data = lastContent ?: it.data) }
                    }
                    .collect()
            }
        }
    }
}
