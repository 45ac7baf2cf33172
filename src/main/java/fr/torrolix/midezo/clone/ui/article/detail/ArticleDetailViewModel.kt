/*
 * Loads an article's details through the presenter, keeps them in a state flow for the screen and
 * passes non-cache errors to a separate shared flow. During a load, tracking data and the loading
 * flag are merged in as they arrive, but the article data is written only when the details flow
 * finishes, using the last success seen. If that data is a live article, a refresh loop starts
 * that reloads the shown article once at start and again each time auto-refresh is switched back
 * on. Details can also be read from a shared data buffer without any request.
 */
package fr.torrolix.midezo.clone.ui.article.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.tracking.isNotEmpty
import com.midezo.kmm.presentation.article.ArticlePresenter
import ui.base.LoadableState
import fr.torrolix.midezo.clone.ui.shared.store.DataBufferProvider
import fr.priralin.kmm.core.cache.CacheException
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArticleDetailViewModel : ViewModel() {

    /**
     * Created on first use, so a screen that only reads from the buffer never builds a presenter.
     */
    private val presenter: ArticlePresenter by lazy { ArticlePresenter.instantiate() }
    private val mutableArticleDetail = MutableStateFlow<LoadableState<ArticleDetailsEntity>>(LoadableState.EMPTY)
    val articleDetail = mutableArticleDetail.asStateFlow()

    private val mutableErrors = MutableSharedFlow<Throwable>()
    val errors = mutableErrors.asSharedFlow()

    // Auto-refresh management
    private var autoRefreshJob: Job? = null
    /**
     * Starts true, so the loop reloads once as soon as it begins; StateFlow skips equal values, so
     * only a change from false to true triggers another reload.
     */
    private val autoRefreshEnabled = MutableStateFlow(true)

    fun loadArticleDetail(article: ArticleEntity, forceRefresh: Boolean) {
        // Without forceRefresh, a load runs only while the state still equals EMPTY; any earlier
        // change, even a loading flag, makes this return.
        if (!forceRefresh && mutableArticleDetail.value != LoadableState.EMPTY) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Overwritten on every success, so with a cache result followed by a network result,
            // the later one is what onCompletion writes.
            var loadedData: ArticleDetailsEntity? = null
            val detailsFlow = presenter
                .getArticleDetails(StrategyType.CACHE_THEN_ASYNC, article.id)
                .onEachSuccess { result ->
                    if (result.tracking.isNotEmpty()) {
                        val tracking = result.tracking
                        mutableArticleDetail.update { it.copy(trackingData = tracking) }
                    }
                }
                .onLoading {
                    mutableArticleDetail.value = mutableArticleDetail.value.copy(loading = it)
                }
                .onEachSuccess { result ->
                    loadedData = result.data
                }
                // The cache is read before the network, so a cache that holds no copy yet is no error.
                .onEachError { if (it !is CacheException) viewModelScope.launch { mutableErrors.emit(it) } }
                .onCompletion {
                    // Also runs after an error or cancellation; if no success arrived, the shown
                    // data is kept.
                    loadedData?.let { data ->
                        mutableArticleDetail.update { it.copy(data = data) }
                        // The job check keeps a single refresh loop across repeated loads.
                        if (autoRefreshJob == null && shouldAutoRefresh(data)) {
                            startAutoRefreshLoop()
                        }
                    }
                }

            detailsFlow.collect()
        }
    }

    fun loadArticleDetailFromBuffer(bufferKey: String, index: Int) {
        val factory = DataBufferProvider.Factory.defaultFactory
        // The contains check keeps repeated calls from adding the default factory to the shared
        // list more than once.
        if (!DataBufferProvider.factories.contains(factory)) {
            DataBufferProvider.factories.add(factory)
        }
        // The key is the buffer key with the type name appended, e.g. "home" reads
        // "homeArticleDetailsEntity"; a null at the index leaves the state as it is.
        val data = factory.create<ArticleDetailsEntity>(bufferKey + "ArticleDetailsEntity").read(index) ?: return
        mutableArticleDetail.update { it.copy(loading = false, data = data) }
    }

    /**
     * A null liveStatus counts as not live, so no loop starts.
     */
    private fun shouldAutoRefresh(data: ArticleDetailsEntity): Boolean =
        data.liveStatus?.isLive == true &&
            (data.type == ArticleEntity.ArticleType.LIVE || data.type == ArticleEntity.ArticleType.LIVE_SPORT)

    private fun startAutoRefreshLoop() {
        autoRefreshJob = viewModelScope.launch {
            // Reloads the displayed article whenever auto-refresh is enabled
            autoRefreshEnabled.collectLatest { enabled ->
                val current = mutableArticleDetail.value.data
                if (enabled && current != null) {
                    presenter.getArticleDetails(StrategyType.CACHE_THEN_ASYNC, current.id)
                        .onEachSuccess { result ->
                            mutableArticleDetail.update { it.copy(data = result.data) }
                        }
                        .collect()
                }
            }
        }
    }

    fun pauseAutoRefresh() {
        autoRefreshEnabled.value = false
    }

    fun resumeAutoRefresh() {
        autoRefreshEnabled.value = true
    }
}
