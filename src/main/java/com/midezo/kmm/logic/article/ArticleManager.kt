/*
 * Serves article details, article pages and the signed-in user's favourite article ids as flows of
 * cachable results built on the cache manager and the article and profile data sources. Favourite
 * ids live under one cache key: getFavoriteArticleIds reads or refreshes that entry, and
 * updateFavoriteIds rewrites it for every add or remove, so all favourite state passes through it.
 * Article details get one cache entry per article id. Favourite-article pages and search results
 * are built in plain flows here rather than through a cache request.
 */
package com.midezo.kmm.logic.article

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.data.article.ArticleDTO
import com.midezo.kmm.data.article.ArticleDataSource
import app.article.tasks.ArticleDetailsMapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.CacheException
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import com.midezo.kmm.data.profile.ProfileDataSource
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.cache.strategy.StrategyType

class ArticleManager(
    private val cacheManager: CacheManager,
    private val articleDataSource: ArticleDataSource,
    private val profileDataSource: ProfileDataSource,
    private val sessionManager: SessionManager,
) {
    fun getFavoriteArticleIds(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<Set<String>>> {
        // Without a signed-in session, favourites are only read from the local cache
        if (sessionManager.getAccessToken() == null || sessionManager.getUserId() == null) {
            return ResultFlow.toResultFlow(
                flow {
                    val favoriteIds =
                        try {
                            cacheManager.getCached(
                                KEY_FAVORITE_IDS,
                                ResultWrapper.DataResult.serializer(SetSerializer(String.serializer())),
                                true,
                                null,
                            )
                        } catch (e: Throwable) {
                            // Any throwable from the cache read is caught here, not only
                            // CacheException, so this branch always emits exactly one success.
                            ResultWrapper.DataResult.create(emptySet<String>())
                        }
                    emit(
                        CachableResultWrapper.Success(
                            fromCache = true,
                            lastResultExpected = true,
                            data = favoriteIds,
                        )
                    )
                },
                strategyType = strategyType,
            )
        }

        return ResultFlow.toResultFlow(
            cacheManager.newRequest<ResultWrapper.DataResult<Set<String>>>(key = KEY_FAVORITE_IDS).run {
                block = {
                    profileDataSource.getFavoriteArticleIds().mapData {
                        // Null ids are dropped and duplicates collapse in the set; for example
                        // ["a", null, "a"] becomes {"a"}.
                        it.orEmpty().filterNotNull().toSet()
                    }
                }
                this.strategyType = strategyType
                setSerializer(
                    ResultWrapper.DataResult.serializer(SetSerializer(String.serializer())),
                )
                build()
            }.map {
                // A cache failure is reported as an empty set of favourites
                val emptyIds = ResultWrapper.DataResult.create(emptySet<String>())
                when (it) {
                    is CachableResultWrapper.Failure -> {
                        // Only a CacheException is turned into an empty success, keeping the
                        // failure's lastResultExpected; any other failure passes through
                        // unchanged.
                        if (it.throwable is CacheException)
                            CachableResultWrapper.Success(
                                fromCache = true,
                                lastResultExpected = it.lastResultExpected,
                                data = emptyIds,
                            )
                        else it
                    }
                    else -> it
                }
            },
            strategyType = strategyType,
        )
    }

    fun getArticleDetails(strategyType: StrategyType, articleId: String): Flow<CachableResultWrapper<ResultWrapper.DataResult<ArticleDetailsEntity>>> =
        cacheManager.newRequest<ResultWrapper.DataResult<ArticleDetailsEntity>>(key = "LPK_ArticleManager.KEY_ARTICLE_DETAILS_$articleId").run {
            // If the data source returns no article, requireNotNull throws an
            // IllegalArgumentException naming the id, inside the request block.
            block = { articleDataSource.getArticleDetails(articleId).mapData { ArticleDetailsMapper(0)(requireNotNull(it) { "No article $articleId" }.get()) as ArticleDetailsEntity } }
            this.strategyType = strategyType
            setSerializer(ResultWrapper.DataResult.serializer(ArticleDetailsEntity.serializer()))
            build()
        }

    // Articles that fail to convert are dropped, so a page can hold fewer than limit items.
    private fun List<ArticleDTO?>?.toArticles(): List<ArticleEntity> =
        orEmpty().mapNotNull { runCatching { it?.get() }.getOrNull() }

    fun getFavoriteArticles(strategyType: StrategyType, page: Int, limit: Int): ResultFlow<ResultWrapper.PaginatedResult<List<ArticleEntity>>> =
        ResultFlow.toResultFlow(
            flow<CachableResultWrapper<ResultWrapper.PaginatedResult<List<ArticleEntity>>>> {
                // A single result is emitted for each collection; page is passed to mapData with
                // the converted list.
                emit(CachableResultWrapper.Success(false, true, articleDataSource.getFavoriteArticles(page, limit).mapData(page) { it.toArticles() }))
            },
            strategyType = strategyType,
        )

    /**
     * Returns a plain Flow with no strategy type, and nothing is cached; each collection calls the
     * data source once.
     */
    fun searchArticles(search: String, page: Int, limit: Int): Flow<ResultWrapper.PaginatedResult<List<ArticleEntity>>> =
        flow { emit(articleDataSource.searchArticles(search, page, limit).mapData(page) { it.toArticles() }) }

    /**
     * The strategy is fixed to JUST_ASYNC for both add and remove, so callers cannot choose one.
     */
    fun addArticleToFavorites(articleId: String): ResultFlow<ResultWrapper.DataResult<Set<String>>> =
        ResultFlow.toResultFlow(updateFavorites(articleId, true), StrategyType.JUST_ASYNC)

    fun removeArticleFromFavorites(articleId: String): ResultFlow<ResultWrapper.DataResult<Set<String>>> =
        ResultFlow.toResultFlow(updateFavorites(articleId, false), StrategyType.JUST_ASYNC)

    /**
     * Local favorite ids change first, so the new state is emitted before the remote call
     * returns; a failed remote update is reported, then the local toggle is reverted.
     */
    private fun updateFavorites(articleId: String, favorite: Boolean) = flow<CachableResultWrapper<ResultWrapper.DataResult<Set<String>>>> {
        // updateFavoriteIds has already written the toggled set to the cache before this first
        // emission.
        emit(CachableResultWrapper.Success(true, false, updateFavoriteIds(articleId, favorite)))
        try {
            val result = (if (favorite) profileDataSource.addArticleToFavorites(articleId) else profileDataSource.removeArticleFromFavorites(articleId))
                .mapData { it.orEmpty().filterNotNull().toSet() }
            // On success the server's returned set replaces the cached ids, so the local entry
            // follows the server rather than the local toggle.
            cacheManager.put(KEY_FAVORITE_IDS, result, ResultWrapper.DataResult.serializer(SetSerializer(String.serializer())))
            emit(CachableResultWrapper.Success(false, true, result))
        } catch (e: Throwable) {
            emit(CachableResultWrapper.Failure(false, false, e))
            // The revert calls updateFavoriteIds with the opposite flag; adding "x" to {"a"} gives
            // {"a", "x"}, and after a failure removal gives {"a"} again.
            emit(CachableResultWrapper.Success(false, true, updateFavoriteIds(articleId, !favorite)))
        }
    }

    /**
     * Unlike the signed-out read, only a CacheException is caught here, and other throwables from
     * getCached reach the caller.
     */
    internal suspend fun updateFavoriteIds(
        articleId: String,
        isFavorite: Boolean,
    ): ResultWrapper.DataResult<Set<String>> {
        val cachedIds =
            try {
                cacheManager.getCached<ResultWrapper.DataResult<Set<String>>>(
                    KEY_FAVORITE_IDS,
                    ResultWrapper.DataResult.serializer(
                        SetSerializer(String.serializer())
                    ),
                    true,
                    null,
                )
            } catch (e: CacheException) {
                ResultWrapper.DataResult.create(emptySet<String>())
            }

        // copy keeps every other field of the cached result and changes only data. Adding an id
        // already present, or removing an absent one, leaves the set unchanged.
        val newCachedIds = cachedIds.copy(data = 
            if (isFavorite) cachedIds.data + articleId else cachedIds.data - articleId
        )

        // The new set is stored before it is returned, so later reads of KEY_FAVORITE_IDS see it.
        cacheManager.put(KEY_FAVORITE_IDS, newCachedIds, ResultWrapper.DataResult.serializer(SetSerializer(String.serializer())))
        return newCachedIds
    }

    companion object {
        /**
         * One key holds the favourite ids, shared by the read path, the toggle path and the remote
         * update path.
         */
        private const val KEY_FAVORITE_IDS = "LPK_SESSION_ArticleManager.KEY_FAVORITE_IDS"
    }
}
