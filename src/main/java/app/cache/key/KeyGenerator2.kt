/*
 * Turns request data and its context into a cache key, or null.
 */
package app.cache.key

import app.viewtarget.RequestContext

fun interface KeyGenerator2<T : Any> {
    fun key(data: T, requestContext: RequestContext): String?
}
