/*
 * Internal class that only stores a cache manager and a universe data source as private
 * constructor properties.
 */
package com.midezo.kmm.logic.universe

import com.midezo.kmm.data.universe.UniverseDataSource
import fr.priralin.kmm.core.cache.CacheManager

internal class UniverseRepository(
    private val cacheManager: CacheManager,
    private val universeDataSource: UniverseDataSource
)
