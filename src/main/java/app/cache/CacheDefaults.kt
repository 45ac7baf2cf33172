/*
 * Holds a lazy value whose first access runs CacheProvider(2) once.
 */
package app.cache

import app.di.CacheProvider

object CacheDefaults {
    val sDefaults: Lazy<Any?> = lazy(CacheProvider(2))
}
