package com.midezo.kmm.logic.comment

import app.comments.CommentStatusFetcher
import fr.priralin.kmm.core.cache.CacheManager

/**
 * Only holds its cache and status fetcher; it defines no methods.
 */
class CommentsManager(
    val cacheManager: CacheManager,
    val commentsDataSource: CommentStatusFetcher,
)
