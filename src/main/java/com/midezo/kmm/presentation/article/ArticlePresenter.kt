/*
 * Exposes article operations in two forms: a method that returns a ResultFlow, and a matching
 * overload that hands that flow with loading, item, error and completion callbacks to a lazily
 * created PresenterScope and returns the Job. Favorites calls go straight to ArticleManager.
 * Details merge the article stream with the cached profile and pass the details through
 * SubscriptionStripper when that profile has an active subscription. Search wraps a plain manager
 * flow into cachable results so it fits the same pipeline. destroy cancels the shared scope that
 * the callback overloads run in.
 */
package com.midezo.kmm.presentation.article

import com.midezo.kmm.Constants
import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.article.ArticleManager
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.tracking.isNotEmpty
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.logic.user.ProfileManager
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.map
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import mapping.SubscriptionStripper

class ArticlePresenter(
    private val articleManager: ArticleManager,
    private val profileManager: ProfileManager,
) {
    companion object {
        /**
         * Builds the presenter through DI, so the managers come from there rather than from the
         * caller.
         */
        fun instantiate() = DI.provideArticlePresenter()
    }

    /**
     * Lazy, so a presenter that only returns raw flows never builds a scope; every callback
     * overload and destroy use this one instance.
     */
    private val scope by lazy { PresenterScope() }

    /**
     * Each raw-flow method is also the source its callback overload passes to invokeCachable, so
     * both forms read the same data.
     */
    fun addArticleToFavorites(articleId: String): ResultFlow<ResultWrapper.DataResult<Set<String>>> =
        articleManager.addArticleToFavorites(articleId)

    /**
     * onEach receives only the data of each result, here the id set from the manager.
     */
    fun addArticleToFavorites(articleId: String, onLoading: (Boolean) -> Unit, onEach: (Set<String>) -> Unit, onError: (Throwable) -> Unit, onCompletion: () -> Unit): Job =
        scope.invokeCachable(addArticleToFavorites(articleId), onLoading, { onEach(it.data) }, onError, onCompletion)

    fun getArticleDetails(
        strategyType: StrategyType,
        articleId: String,
        onLoading: (Boolean) -> Unit,
        onEach: (ArticleDetailsEntity) -> Unit,
        onTrackingData: (TrackingEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit,
    ): Job {
        // Keeps the last non-empty tracking data to report it once the flow completes
        var trackingData: TrackingEntity? = null
        return scope.invokeCachable(
            getArticleDetails(strategyType, articleId)
                .onEachSuccess {
                    if (it.tracking.isNotEmpty()) {
                        // Later successes overwrite earlier ones, so if two results both carry
                        // non-empty tracking only the second is reported.
                        trackingData = it.tracking
                    }
                },
            onLoading,
            { onEach(it.data) },
            onError
        ) {
            // Runs in the completion block, so tracking is delivered at most once and before
            // onCompletion; if no success carried non-empty tracking, onTrackingData is never
            // called.
            trackingData?.let(onTrackingData)
            onCompletion()
        }
    }

    fun getFavoriteArticles(strategyType: StrategyType, page: Int = Constants.PAGINATION_FIRST_PAGE, limit: Int = Constants.PAGINATION_DEFAULT_LIMIT): ResultFlow<ResultWrapper.PaginatedResult<List<ArticleEntity>>> =
        articleManager.getFavoriteArticles(strategyType, page, limit)

    /**
     * Each paginated result is wrapped in ArticlePage before it reaches onEach.
     */
    fun getFavoriteArticles(
        strategyType: StrategyType,
        page: Int,
        limit: Int,
        onLoading: (Boolean) -> Unit,
        onEach: (ArticlePage) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit,
    ): Job =
        scope.invokeCachable(getFavoriteArticles(strategyType, page, limit), onLoading, { onEach(ArticlePage(it)) }, onError, onCompletion)

    fun getFavoriteArticleIds(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<Set<String>>> =
        articleManager.getFavoriteArticleIds(strategyType)

    fun getFavoriteArticleIds(strategyType: StrategyType, onLoading: (Boolean) -> Unit, onEach: (Set<String>) -> Unit, onError: (Throwable) -> Unit, onCompletion: () -> Unit): Job =
        scope.invokeCachable(getFavoriteArticleIds(strategyType), onLoading, { onEach(it.data) }, onError, onCompletion)

    fun removeArticleFromFavorites(articleId: String): ResultFlow<ResultWrapper.DataResult<Set<String>>> =
        articleManager.removeArticleFromFavorites(articleId)

    fun removeArticleFromFavorites(articleId: String, onLoading: (Boolean) -> Unit, onEach: (Set<String>) -> Unit, onError: (Throwable) -> Unit, onCompletion: () -> Unit): Job =
        scope.invokeCachable(removeArticleFromFavorites(articleId), onLoading, { onEach(it.data) }, onError, onCompletion)

    /**
     * searchArticles yields plain results, so each item and any thrown error are passed through
     * wrapToCachableResult with the same flags. The catch emits a failure as a wrapped error
     * instead of ending the flow with an exception. The strategy is fixed to JUST_ASYNC whatever
     * the caller wants.
     */
    fun searchArticle(search: String, page: Int = Constants.PAGINATION_FIRST_PAGE, limit: Int = Constants.PAGINATION_DEFAULT_LIMIT): ResultFlow<ResultWrapper.PaginatedResult<List<ArticleEntity>>> =
        ResultFlow.toResultFlow(
            articleManager.searchArticles(search, page, limit)
                .map<_, CachableResultWrapper<ResultWrapper.PaginatedResult<List<ArticleEntity>>>> { CachableResultWrapper.wrapToCachableResult(it, false, true) }
                .catch { error ->
                    emit(CachableResultWrapper.wrapToCachableResult(error, false, true))
                },
            StrategyType.JUST_ASYNC
        )

    /**
     * Unlike getArticleDetails, onTrackingData comes after onError here, so positional callers
     * must follow this order.
     */
    fun searchArticle(
        search: String,
        page: Int,
        limit: Int,
        onLoading: (Boolean) -> Unit,
        onEach: (ArticlePage) -> Unit,
        onError: (Throwable) -> Unit,
        onTrackingData: (TrackingEntity) -> Unit,
        onCompletion: () -> Unit,
    ): Job {
        // Keeps the last non-empty tracking data to report it once the flow completes
        var trackingData: TrackingEntity? = null
        return scope.invokeCachable(
            searchArticle(search, page, limit).onEachSuccess {
                if (it.tracking.isNotEmpty()) {
                    trackingData = it.tracking
                }
            },
            onLoading,
            { onEach(ArticlePage(it)) },
            onError
        ) {
            trackingData?.let(onTrackingData)
            onCompletion()
        }
    }

    /**
     * combine waits until both sources have emitted, then emits again whenever either one does,
     * pairing the latest details with the latest profile. The profile is read only with
     * JUST_CACHE. getOrThrow turns an error result into an exception, which becomes a null
     * profile, so the details pass through unstripped.
     */
    fun getArticleDetails(
        strategyType: StrategyType,
        articleId: String,
    ): ResultFlow<ResultWrapper.DataResult<ArticleDetailsEntity>> =
        ResultFlow.toResultFlow(
            combine(
                articleManager.getArticleDetails(strategyType, articleId),
                profileManager.getProfile(StrategyType.JUST_CACHE)
                    .map<_, ProfileEntity?> { it.getOrThrow().data }
                    // A profile that cannot be loaded is treated as no profile
                    .catch { emit(null) }
            ) { details, profile ->
                if (profile != null && profile.hasActiveSubscription) details.map(SubscriptionStripper()) else details
            },
            strategyType
        )

    /**
     * Because the scope is lazy, calling this before any callback overload creates a scope only to
     * cancel it with the message "Destroyed".
     */
    fun destroy(): Unit =
        scope.cancel("Destroyed")
}
