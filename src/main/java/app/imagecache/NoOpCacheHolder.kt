/*
 * A single shared CacheHolder instance that overrides nothing of its base.
 */
package app.imagecache

object NoOpCacheHolder : CacheHolder()
