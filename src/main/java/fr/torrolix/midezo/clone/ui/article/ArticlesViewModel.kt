/*
 * Holds the state of an article-reading screen: the article list, the current index with a flag
 * for how it was set, the favorite ids, an error stream and a comments-visibility flag. Articles
 * come from a single detail fetch through the presenter or from a data buffer named by a caller
 * key. Favorites are loaded and toggled through the presenter. Presenter errors are re-emitted on
 * errors, except cache misses during a detail load.
 */
package fr.torrolix.midezo.clone.ui.article

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.presentation.article.ArticlePresenter

import analytics.TrackerManager
import fr.torrolix.midezo.clone.ui.shared.store.DataBufferProvider
import fr.priralin.kmm.core.cache.CacheException
import fr.priralin.kmm.core.cache.strategy.StrategyType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ArticlesViewModel : ViewModel() {

    private val articlePresenter: ArticlePresenter by lazy { ArticlePresenter.instantiate() }

    private val articlesState = MutableStateFlow<List<ArticleEntity>>(emptyList())
    val articles: StateFlow<List<ArticleEntity>> = articlesState.asStateFlow()

    /**
     * The Boolean is false when a load sets the position and true after setCurrentIndex; for
     * example, loadArticlesFromBuffer with index 3 gives 3 to false.
     */
    private val currentArticleIndexState = MutableStateFlow<Pair<Int, Boolean>>(0 to false)
    val currentArticleIndex: StateFlow<Pair<Int, Boolean>> = currentArticleIndexState.asStateFlow()

    private val favoritesState = MutableStateFlow<Set<String>>(emptySet())
    val favorites: StateFlow<Set<String>> = favoritesState.asStateFlow()

    /**
     * There is no replay and no buffer, so an error emitted while nothing collects is dropped.
     */
    private val errorsState = MutableSharedFlow<Throwable>()
    val errors: SharedFlow<Throwable> = errorsState.asSharedFlow()

    /**
     * Replay of one lets a collector that subscribes later still get the last requested
     * visibility, and the extra buffer slot lets emit return without waiting on slow collectors.
     */
    private val showCommentsState = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)
    val showComments: SharedFlow<Boolean> = showCommentsState.asSharedFlow()

    fun loadArticleFromId(articleId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            articlePresenter.getArticleDetails(
                StrategyType.CACHE_THEN_ASYNC,
                articleId
            ).onEachSuccess {
                // Every success, from the cache or from the network, replaces the whole list with
                // this single article and resets the index to 0.
                articlesState.value = listOf(it.data.toArticleEntity())
                currentArticleIndexState.value = 0 to false
            // The cache is read before the network, so a cache that holds no copy yet is no error.
            }.onEachError { if (it !is CacheException) viewModelScope.launch { errorsState.emit(it) } }.collect()
        }
    }

    fun loadArticlesFromBuffer(key: String, currentIndex: Int) {
        // Register the default factory before reading the buffered articles
        val factory = DataBufferProvider.Factory.defaultFactory
        if (!DataBufferProvider.factories.contains(factory)) {
            DataBufferProvider.factories.add(factory)
        }
        // Article entities stored under key plus "ArticleEntity" are tried first; only when that
        // list is empty are the details under key plus "ArticleDetailsEntity" read and converted.
        val articles = factory.create<ArticleEntity>(key + "ArticleEntity").retrieve()

        val finalArticles = articles.ifEmpty {
            val detailsFactory = DataBufferProvider.Factory.defaultFactory
            if (!DataBufferProvider.factories.contains(detailsFactory)) {
                DataBufferProvider.factories.add(detailsFactory)
            }
            detailsFactory.create<ArticleDetailsEntity>(key + "ArticleDetailsEntity").readAsCopy()
                .map { article -> article.toArticleEntity() }
        }

        // When neither buffer holds anything, the state is left as it was, so an earlier list and
        // index remain.
        if (finalArticles.isEmpty()) {
            return
        }
        viewModelScope.launch {
            articlesState.value = finalArticles
            currentArticleIndexState.value = currentIndex to false
        }
    }

    fun loadFavoriteArticles(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Each successful emission replaces the favorite set with the returned ids rather than
            // merging them.
            articlePresenter.getFavoriteArticleIds(StrategyType.ASYNC_OR_CACHE)
                .onEachError { viewModelScope.launch { errorsState.emit(it) } }
                .onEachSuccess { favoritesState.value = it.data }
                .collect()
        }
    }

    /**
     * Sets the current article index.
     * @param index The new index of the article.
     */
    fun setCurrentIndex(index: Int) {
        viewModelScope.launch {
            currentArticleIndexState.value = index to true
        }
    }

    /**
     * Emits whether the comments should be shown.
     * @param show True to show the comments, false to hide them.
     */
    fun showComments(show: Boolean) {
        viewModelScope.launch { showCommentsState.emit(show) }
    }


    fun toggleArticleFavoriteState(article: ArticleEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            // The current set decides the direction: a present id is removed and an absent one
            // added, and the tracker receives the new state before the presenter call.
            val isFavorite = favoritesState.value.contains(article.id)
            TrackerManager.instance.trackFavorite(article, !isFavorite)


            (if (isFavorite) articlePresenter.removeArticleFromFavorites(article.id)
            else articlePresenter.addArticleToFavorites(article.id))
                .onEachSuccess { favoritesState.value = it.data.toSet() }
                .onEachError { viewModelScope.launch { errorsState.emit(it) } }
                .collect()
        }
    }

    /**
     * Checks if the article is visible.
     * @param articleIndex The index of the article.
     */
    fun isArticleVisible(articleIndex: Int): Boolean {
        // Only the index part is compared, so index 2 counts as visible whether it was set by a
        // load or by setCurrentIndex.
        return currentArticleIndexState.value.first == articleIndex
    }

}
