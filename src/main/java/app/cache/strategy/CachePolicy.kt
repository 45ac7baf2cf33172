package app.cache.strategy

/** One thing under two names: the cache strategy type. */
typealias CachePolicy = fr.priralin.kmm.core.cache.strategy.StrategyType
