package fr.priralin.kmm.core.cache.strategy

/**
 * Which cache strategy answers a request: NO_CACHE and JUST_ASYNC only call, JUST_CACHE only
 * reads the cache, ASYNC_OR_CACHE reads the cache when the call fails, CACHE_OR_ASYNC calls when
 * the cache has nothing valid, CACHE_THEN_ASYNC gives the cache and then calls.
 */
enum class StrategyType { NO_CACHE, JUST_ASYNC, ASYNC_OR_CACHE, CACHE_THEN_ASYNC, CACHE_OR_ASYNC, JUST_CACHE }
