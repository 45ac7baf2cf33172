package com.midezo.kmm.presentation.universe

import app.universe.UniverseResultMapper
import app.universe.UniverseVisibilityFilter
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.logic.user.ProfileEntity

/** The page of [this] topic's universe, its first page ending with the city title of a locale topic. */
internal fun TopicEntity.toPaginated(page: Int) = UniverseResultMapper(page, this)

/** Keeps the blocks of a page that [this] profile (null: anonymous) may see. */
internal fun ProfileEntity?.toPaginated(): (ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>) -> ResultWrapper.PaginatedResult<List<UniverseBlockEntity>> =
    { it.copy(data = UniverseVisibilityFilter(this)(it.data)) }
