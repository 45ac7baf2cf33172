/*
 * Bundles a CacheManager and a KioskApi data source in one internal class with no body.
 */
package com.midezo.kmm.logic.kiosk

import app.kiosk.api.KioskApi
import fr.priralin.kmm.core.cache.CacheManager

internal class KioskCacheStore(val cacheManager: CacheManager, val kioskDataSource : KioskApi)
