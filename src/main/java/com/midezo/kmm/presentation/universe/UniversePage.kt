/*
 * Holds one serializable page of universe blocks with its number, a next-page flag and a date
 * encoded by InstantSerializer.
 */
package com.midezo.kmm.presentation.universe

import app.time.serial.InstantSerializer
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import java.time.Instant
import kotlinx.serialization.Serializable
import pagination.PageContent

@Serializable
data class UniversePage(
    val page: Int,
    val hasNext: Boolean,
    /** Date of the page. */
    @Serializable(with = InstantSerializer::class) val date: Instant,
    val items: List<UniverseBlockEntity>,
) : PageContent {
    /**
     * Copies page, hasNext, date and data from a paginated result, in that order.
     */
    constructor(result: ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>) : this(result.page, result.hasNext, result.date, result.data)
}
