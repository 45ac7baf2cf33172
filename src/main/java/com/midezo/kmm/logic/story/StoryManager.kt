/*
 * Loads the story reel through the cache and overlays a viewed flag from a list of read story ids
 * kept in preference storage. The flags are applied after the cache, on each emission, so a cached
 * reel still shows stories read since it was stored. Marking a story appends its id to that stored
 * list and emits the story marked.
 */
package com.midezo.kmm.logic.story

import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.storage.PreferenceStorage
import com.midezo.kmm.data.story.StoryDataSource
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.mapResult
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.storage.getList
import fr.priralin.kmm.core.storage.putList
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * The stories reel, cached for a day, each story marked viewed when its id is in the stored read
 * stories.
 */
internal class StoryManager(
  private val cacheManager: CacheManager,
  private val preferenceStorage: PreferenceStorage,
  private val storyDataSource: StoryDataSource,
) {
  private fun readStoryIds() = preferenceStorage.getList(KEY_READ_STORIES, String.serializer())

  fun getStories(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<StoryEntity>>> =
    cacheManager.newRequest<ResultWrapper.DataResult<List<StoryEntity>>>("LPK_DATA_StoryManager.KEY_STORIES").apply {
      // Entries that are null or whose get() throws are skipped, so one bad story does not fail
      // the whole reel.
      block = {
        storyDataSource.getStories().mapData { list -> list.orEmpty().mapNotNull { runCatching { it?.get() }.getOrNull() } }.also { result ->
          // Read ids of stories no longer in the reel are dropped from storage.
          val ids = result.data.map { it.id }
          preferenceStorage.putList(KEY_READ_STORIES, readStoryIds().filter { it in ids }, String.serializer())
        }
      }
      this.strategyType = strategyType
      // 24 × 60 × 60 × 1000 = 86400000 milliseconds.
      ttl = 86400000L
      setSerializer(ResultWrapper.DataResult.serializer(ListSerializer(StoryEntity.serializer())))
    }.build().mapResult { result ->
      val read = readStoryIds()
      // result.map keeps the wrapper and swaps only the list, marking stories whose ids were read
      // at emission time.
      result.map { stories -> stories.map { if (it.id in read) it.markRead() else it } }
    }

  /** Stores [story] among the read stories and answers it marked viewed. */
  fun markStoryAsRead(story: StoryEntity): ResultFlow<ResultWrapper.DataResult<StoryEntity>> =
    ResultFlow.toResultFlow(
      flow<CachableResultWrapper<ResultWrapper.DataResult<StoryEntity>>> {
        // Duplicates are not checked, so marking a story twice stores its id twice.
        preferenceStorage.putList(KEY_READ_STORIES, readStoryIds() + story.id, String.serializer())
        emit(CachableResultWrapper.Success(false, true, ResultWrapper.DataResult.create(story.markRead())))
      },
      StrategyType.JUST_ASYNC,
    )

  companion object {
    private const val KEY_READ_STORIES = "LPK_DATA_StoryManager.KEY_READ_STORIES"
  }
}
