/*
 * Represents decoded responses as variants that share optional metadata. The variants that carry
 * data map their payload through a caller's function into ResultWrapper results stamped with the
 * current time, taking targeting and tracking from the metadata or falling back to empty or
 * default values.
 */
package com.midezo.kmm.data

import com.midezo.kmm.logic.ResultWrapper
import app.errors.DataException
import kotlinx.datetime.Clock
import kotlinx.datetime.toJavaInstant
import kotlinx.serialization.Serializable
import tracking.defaultTrackingEntity

sealed interface ResultDTO {
    val meta: MetaResultDTO?

    @Serializable
    data class DataResultDTO<T> internal constructor(
        override val meta: MetaResultDTO? = null,
        val data: T? = null,
    ) : ResultDTO {

        fun <R> mapData(
            mapperData: (T?) -> R,
        ): ResultWrapper.DataResult<R> {
            // The mapper also receives a null payload, so it decides how missing data is handled.
            return ResultWrapper.DataResult(
                date = Clock.System.now().toJavaInstant(),
                targeting = meta?.targeting.orEmpty(),
                tracking = meta?.tracking?.toTrackingEntity() ?: defaultTrackingEntity(),
                data = mapperData(data),
            )
        }

    }

    /**
     * Carries metadata only and offers no mapping to a ResultWrapper.
     */
    @Serializable
    data class NoDataResultDTO(
        override val meta: MetaResultDTO? = null,
    ) : ResultDTO

    @Serializable
    data class PaginatedResultDTO<T> internal constructor(
        override val meta: MetaResultDTO? = null,
        val data: T? = null,
    ) : ResultDTO {

        fun <R> mapData(
            page: Int,
            mapperData: (T?) -> R
        ): ResultWrapper.PaginatedResult<R> {
            // Paging counts have no fallback: a null meta or missing itemsPerPage throws
            // DataException before totalItems is read, which is why meta needs no null check
            // there.
            return ResultWrapper.PaginatedResult(
                date = Clock.System.now().toJavaInstant(),
                targeting = meta?.targeting.orEmpty(),
                tracking = meta?.tracking?.toTrackingEntity() ?: defaultTrackingEntity(),
                page = page,
                itemsPerPage =
                    meta?.itemsPerPage ?: throw DataException(this, "missing itemsPerPage"),
                totalItems =
                    meta.totalItems ?: throw DataException(this, "missing totalItems"),
                data = mapperData(data)
            )
        }
    }
}
