package com.midezo.kmm.logic.article

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.data.article.ArticleDataSource
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.CacheException
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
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
                    val books =
                        try {
                            cacheManager.getCached(
                                KEY_FAVORITE_IDS,
                                ResultWrapper.DataResult.serializer(SetSerializer(String.serializer())),
                                true,
                                null,
                            )
                        } catch (e: Throwable) {
                            // Any failure here, not only a cache error, falls back to an empty
                            // set, so the signed-out flow always emits exactly one value.
                            ResultWrapper.DataResult.create(emptySet<String>())
                        }
                    emit(
                        CachableResultWrapper.Success(
                            fromCache = true,
                            lastResultExpected = true,
                            data = books,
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
                        // Only cache errors become an empty success; network and other errors
                        // reach the caller unchanged.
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
                // Unlike the signed-out read, only CacheException is absorbed here; any other
                // exception propagates to the caller.
                ResultWrapper.DataResult.create(emptySet<String>())
            }

        // Set semantics make this idempotent: adding an id already present, or removing one that
        // is absent, leaves the set unchanged, e.g. {"a","b"} + "a" stays {"a","b"}.
        val newCachedIds = cachedIds.copy(data = 
            if (isFavorite) cachedIds.data + articleId else cachedIds.data - articleId
        )

        // Only the local cache is written; no call to profileDataSource is made here.
        cacheManager.put(KEY_FAVORITE_IDS, newCachedIds, ResultWrapper.DataResult.serializer(SetSerializer(String.serializer())))
        return newCachedIds
    }

    companion object {
        /**
         * Both read paths and the update share this key, so renaming it leaves existing cached
         * favourites unreachable.
         */
        private const val KEY_FAVORITE_IDS = "LPK_SESSION_ArticleManager.KEY_FAVORITE_IDS"
    }
}
