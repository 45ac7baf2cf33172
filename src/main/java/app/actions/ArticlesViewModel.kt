/*
 * Holds the articles screen state as module-internal mutable flows, each exposed through a
 * read-only StateFlow or SharedFlow view. The continuation classes in this package write to the
 * mutable flows, and the repository is created only on first access.
 */
package app.actions

import androidx.lifecycle.ViewModel
import com.midezo.kmm.logic.article.ArticleEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.ArticleRepositoryProvider

class ArticlesViewModel : ViewModel() {

    /**
     * Provides the article repository instance for the View-Model.
     */
    internal val repository: Lazy<ArticleRepositoryProvider> = lazy { ArticleRepositoryProvider.getInstance() }

    internal val articlesState = MutableStateFlow<List<ArticleEntity>>(emptyList())
    val articles: StateFlow<List<ArticleEntity>> = articlesState.asStateFlow()

    /**
     * The Boolean is false in the initial value and after a load; SetCurrentIndexContinuation
     * always stores the new index paired with true.
     */
    internal val currentIndexState = MutableStateFlow(0 to false)
    val currentIndex: StateFlow<Pair<Int, Boolean>> = currentIndexState.asStateFlow()

    internal val favoriteIdsState = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIds: StateFlow<Set<String>> = favoriteIdsState.asStateFlow()

    /**
     * Has no replay or buffer, so an error emitted while nobody collects is dropped, and emit
     * waits until every collector is ready.
     */
    internal val errorEvents = MutableSharedFlow<Throwable>()
    val errors: SharedFlow<Throwable> = errorEvents.asSharedFlow()

    /**
     * Replays the last visibility to each new collector; with the one extra slot, up to two values
     * can wait for a slow collector before emit suspends.
     */
    internal val commentsVisibilityEvents = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)
    val commentsVisibility: SharedFlow<Boolean> = commentsVisibilityEvents.asSharedFlow()

}
