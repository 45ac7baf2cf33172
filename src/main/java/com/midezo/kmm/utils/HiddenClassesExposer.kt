package com.midezo.kmm.utils

import fr.priralin.kmm.core.cache.CacheException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import java.net.UnknownHostException

/**
 * Exposes otherwise hidden classes.
 * For example, exceptions from the Kotlin multiplatform libraries.
 */
data class HiddenClassesExposer(
    val cacheException: CacheException,
    val emptyCacheException: CacheException.CacheEmptyException,
    val outdatedCacheException: CacheException.CacheOutdatedException,
    val networkLostException: UnknownHostException,
    val unknownRestException: UnknownRestException
)
