/*
 * Serves topics and the user's topic preferences as ResultFlow values, reading through the cache
 * manager and the topic and profile data sources. With a signed-in user, preferences come from a
 * cache request. Without one, every collection fetches the remote list and reconciles it with the
 * cached list, rewriting the cache. Both paths then swap each locale topic for the favorite city.
 * Edits go to the server when signed in, make sure a cached list exists, run the edit collector,
 * and finally emit the cached list.
 */
package com.midezo.kmm.logic.topic

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.city.CityManager
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.mapResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import fr.priralin.kmm.core.log.SharedLogger
import com.midezo.kmm.data.profile.ProfileDataSource
import fr.priralin.kmm.core.auth.SessionManager
import app.cache.strategy.CachePolicy
import com.midezo.kmm.data.topic.TopicDataSource
import app.topic.TopicPreferenceParser

class TopicManager(
    internal val cacheManager: CacheManager,
    private val sessionManager: SessionManager,
    private val cityManager: CityManager,
    private val topicDataSource: TopicDataSource,
    private val profileDataSource: ProfileDataSource,
) {
    /**
     * One topic by id, cached under its own key for 7 days.
     */
    fun getTopic(topicId: String): ResultFlow<ResultWrapper.DataResult<TopicEntity>> =
        cacheManager.newRequest<ResultWrapper.DataResult<TopicEntity>>("LPK_DATA_TopicManager.KEY_TOPIC.$topicId").apply {
            strategyType = CachePolicy.CACHE_OR_ASYNC
            ttl = 604800000L
            force = true
            // The non-null assertion throws inside the block when the source returns no topic, so
            // a missing topic surfaces as an error of this request.
            block = { topicDataSource.getTopic(topicId).mapData { it!!.get() } }
            serializer = ResultWrapper.DataResult.serializer(TopicEntity.serializer())
        }.build()

    /**
     * The topics the user follows: the preferences marked favorite, in their order.
     */
    fun getFavoriteTopics(strategy: CachePolicy): ResultFlow<ResultWrapper.DataResult<List<TopicEntity>>> =
        getTopicPreferences(strategy).mapResult { result ->
            ResultWrapper.DataResult(result.date, result.targeting, result.tracking, result.data.filter { it.favorite }.map { it.topic })
        }

    /**
     * The strategy only reaches the signed-in cache request; the returned ResultFlow is always
     * built with JUST_ASYNC.
     */
    fun getTopicPreferences(strategy: CachePolicy = CachePolicy.JUST_ASYNC): ResultFlow<ResultWrapper.DataResult<List<TopicPreferenceEntity>>> {
        val request: Flow<ResultWrapper.DataResult<List<TopicPreferenceEntity>>> =
            if (sessionManager.getUserId() != null) {
                // getOrThrow turns each failed cache emission into an exception, which the catch
                // at the end emits as a Failure.
                cacheManager.newRequest<ResultWrapper.DataResult<List<TopicPreferenceEntity>>>(
                    KEY_TOPIC_PREFS
                ).apply {
                    strategyType = strategy
                    force = true
                    block = { topicDataSource.getTopicPreferences().mapData(TopicPreferenceParser()) }

                    serializer = ResultWrapper.DataResult.serializer(
                        ListSerializer(TopicPreferenceEntity.serializer())
                    )
                }.build().map { it.getOrThrow() }
            } else {
                // Without a signed-in user, reconcile the cached preferences with the remote favorites
                flow {
                    // This remote fetch runs on every collection of the signed-out flow; if it
                    // throws, the catch below emits a Failure.
                    val resultDTO = topicDataSource.getTopicPreferences()
                    val newTopics = resultDTO.mapData(TopicPreferenceParser())
                    val serializer = ResultWrapper.DataResult.serializer(
                        ListSerializer(TopicPreferenceEntity.serializer())
                    )

                    // Any exception from getCached, such as a missing entry on first use, becomes
                    // an empty list rather than an error.
                    val cachedPrefs = run {
                        runCatching {
                            cacheManager.getCached(
                                KEY_TOPIC_PREFS,
                                serializer,
                                true,
                                null,
                            )
                        }.getOrElse {
                            SharedLogger.debug("No cache found for topic preferences")
                            ResultWrapper.DataResult.create(emptyList())
                        }
                    }


                    // An empty remote list emits the cache unchanged, and an empty cache emits the
                    // remote list; neither case writes to the cache. Otherwise, with cache [a fav,
                    // b, c] and remote [a, c, d], the result is [a fav, c]: d is dropped and the
                    // cached favorite flags win.
                    if (newTopics.data.isEmpty()) emit(cachedPrefs)
                    else if (cachedPrefs.data.isEmpty()) emit(newTopics)
                    else {
                        // Select the cached favorites that are in the new favorites
                        val newTopicIds = newTopics.data.map { it.topic.id }
                        // Despite its name, this keeps non-favorite entries too; date, targeting
                        // and tracking come from the cache, not from the remote result.
                        val newFavorites = ResultWrapper.DataResult(
                            cachedPrefs.date,
                            cachedPrefs.targeting,
                            cachedPrefs.tracking,
                            cachedPrefs.data.filter { cachedFavorite ->
                                cachedFavorite.topic.id in newTopicIds
                            }
                        )

                        // Update the cache with the kept favorites
                        val updatedCache = cachedPrefs.copy(
                            data = newFavorites.data.map { TopicPreferenceEntity(it.topic, it.favorite) }
                        )
                        // The cache is written before the emit, so the cached list shrinks to the
                        // topics the remote still offers.
                        cacheManager.put(KEY_TOPIC_PREFS, updatedCache, serializer)
                        // Emit the kept favorites
                        emit(newFavorites)
                    }
                }
            }
        // The catch turns any upstream exception into a Failure emission, so collectors receive an
        // error value instead of an exception.
        return ResultFlow.toResultFlow(
            request
                .map { result ->
                    result.copy(
                        data = result.data.map { preference ->
                            // A locale topic is replaced by the user's favorite city, if any
                            when (preference.topic.type) {
                                // getFavoriteCity is called once per locale preference on every
                                // emission; with no city, the preference passes unchanged. The new
                                // topic takes the city's id, name and subtopics and stays LOCALE.
                                TopicEntity.Type.LOCALE -> cityManager.getFavoriteCity()
                                    ?.also { city -> SharedLogger.debug("City favorite found: $city") }?.let { city ->
                                        preference.copy(
                                            topic = TopicEntity(
                                                id = city.id,
                                                name = city.name,
                                                type = TopicEntity.Type.LOCALE,
                                                subtopics = city.subtopics
                                            )
                                        )
                                    } ?: preference
                                else -> preference
                            }
                        }
                    )
                }
                .map<ResultWrapper.DataResult<List<TopicPreferenceEntity>>, CachableResultWrapper<ResultWrapper.DataResult<List<TopicPreferenceEntity>>>> { value ->
                    CachableResultWrapper.Success(true, true, value)
                }
                .catch { cause -> emit(CachableResultWrapper.Failure(true, true, cause)) },
            CachePolicy.JUST_ASYNC,
        )
    }

    /** Signed in, the favorites go to the server; in both cases the cached list takes them. */
    fun editTopicPreferences(preferences: List<Pair<String, Boolean>>): ResultFlow<ResultWrapper.DataResult<List<TopicPreferenceEntity>>> {
        // This is the same serializer shape used by getTopicPreferences, so both read and write
        // the same cache entry format.
        val serializer = ResultWrapper.DataResult.serializer(ListSerializer(TopicPreferenceEntity.serializer()))
        return ResultFlow.toResultFlow(
            flow {
                // The server call runs first, so if it throws, the cache is never touched and the
                // catch emits a Failure.
                if (sessionManager.getUserId() != null) profileDataSource.editFavoriteTopics(preferences)
                // Signed out, nothing is cached before a first edit: the server's list is cached first for the edit to find its topics.
                runCatching { cacheManager.getCached(KEY_TOPIC_PREFS, serializer, true, null) }
                    .onFailure { cacheManager.put(KEY_TOPIC_PREFS, topicDataSource.getTopicPreferences().mapData(TopicPreferenceParser()), serializer) }
                // The collector gets a FlowCollector that discards everything, so only its side
                // effects matter, and the flow waits for it to finish before reading the cache.
                EditTopicPreferencesCollector(this@TopicManager, preferences)(FlowCollector { })
                // This read is not wrapped in runCatching, so if the cache is still missing here,
                // the catch emits a Failure.
                emit(cacheManager.getCached(KEY_TOPIC_PREFS, serializer, true, null))
            }
                .map<ResultWrapper.DataResult<List<TopicPreferenceEntity>>, CachableResultWrapper<ResultWrapper.DataResult<List<TopicPreferenceEntity>>>> { CachableResultWrapper.Success(false, true, it) }
                .catch { cause -> emit(CachableResultWrapper.Failure(false, true, cause)) },
            CachePolicy.JUST_ASYNC,
        )
    }

    companion object {
        /**
         * One key serves the signed-in cache request, the signed-out reconciliation and edits, so
         * all three share a single cached list.
         */
        const val KEY_TOPIC_PREFS = "LPK_DATA_TopicManager.KEY_TOPIC_PREFS"
    }
}
