/*
 * Serializable pairing of data with an epoch-millisecond timestamp that defaults to creation time.
 */
package fr.priralin.kmm.core.cache

import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

@Serializable
data class CacheWrapper<T>(
    val data: T,
    val cachedDate: Long = Clock.System.now().toEpochMilliseconds(),
)
