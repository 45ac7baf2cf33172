/*
 * Serializable page of article entities with its page number and whether another page follows.
 */
package com.midezo.kmm.presentation.article

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleEntity
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class ArticlePage (
    val page: Int,
    val hasNext: Boolean,
    val items: List<ArticleEntity>,
): SerializableType {
    /**
     * Copies page, hasNext and data straight from a paginated result, unchanged.
     */
    constructor(result: ResultWrapper.PaginatedResult<List<ArticleEntity>>) : this(result.page, result.hasNext, result.data)
}
