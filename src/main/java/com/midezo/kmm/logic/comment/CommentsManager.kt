/*
 * A single cached read is built through the cache manager's fluent builder. The comment-status
 * continuation for the given article is its async source, and the result is returned as a
 * ResultFlow.
 */
package com.midezo.kmm.logic.comment

import com.midezo.kmm.data.comment.CommentsDataSource
import comment.status.RetrieveCommentsStatusContinuation
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.serialization.builtins.nullable

/**
 * Reads an article's comment status from the comment service, kept in the cache.
 */
class CommentsManager(
    val cacheManager: CacheManager,
    val commentsDataSource: CommentsDataSource,
) {
    /**
     * The serializer is made nullable so that a DataResult holding no status can still be written
     * and read back.
     */
    fun retrieveCommentsStatus(articleId: String): ResultFlow<ResultWrapper.DataResult<CommentsStatusEntity?>> =
        cacheManager
            .from<ResultWrapper.DataResult<CommentsStatusEntity?>>("LPK_DATA_CommentsManager.KEY_STATUS")
            .withAsync { RetrieveCommentsStatusContinuation(this, articleId)() }
            .withStrategy(StrategyType.JUST_ASYNC)
            .withSerializer(ResultWrapper.DataResult.serializer(CommentsStatusEntity.serializer().nullable))
            // One year, in milliseconds.
            .withTtl(31536000000L)
            .executeCacheAware()
}
