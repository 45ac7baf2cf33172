package com.midezo.kmm.logic.story

import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.storage.PreferenceStorage
import com.midezo.kmm.data.story.StoryDataSource

/**
 * Holds the cache, preference storage and story data source but defines no operations.
 */
internal class StoryManager(
  private val cacheManager: CacheManager,
  private val preferenceStorage: PreferenceStorage,
  private val storyDataSource: StoryDataSource,
) {

}
