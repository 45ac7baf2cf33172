/*
 * Wraps results in a sealed hierarchy that kotlinx.serialization encodes polymorphically, with
 * each variant tagged by its SerialName. Every variant carries a tracking entity, a timestamp and
 * a targeting map. The data and paginated variants also carry a payload. The companion factories
 * stamp the current UTC instant and the default tracking.
 */
package com.midezo.kmm.logic

import com.midezo.kmm.logic.tracking.TrackingEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.time.serial.InstantSerializer
import tracking.defaultTrackingEntity
import java.time.Clock
import java.time.Instant

@Serializable
sealed interface ResultWrapper {
    val tracking: TrackingEntity

    @Serializable
    @SerialName("NO_DATA")
    class NoDataResult(
        @Serializable(with = InstantSerializer::class)
        val date: Instant,
        val targeting: Map<String, String?>,
        override val tracking: TrackingEntity,
    ) : ResultWrapper {
        /**
         * Callers without targeting get an empty map.
         */
        constructor(date: Instant, tracking: TrackingEntity) : this(date, mapOf(), tracking)

        companion object {
            fun create() = NoDataResult(
                date = Clock.systemUTC().instant(),
                tracking = defaultTrackingEntity(),
            )
        }
    }

    @Serializable
    @SerialName("DATA")
    data class DataResult<out T>(
        @Serializable(with = InstantSerializer::class)
        val date: Instant,
        val targeting: Map<String, String?>,
        override val tracking: TrackingEntity,
        val data: T,
    ) : ResultWrapper {
        companion object {
            /**
             * Targeting always starts empty here, so callers that need targeting must use the
             * primary constructor.
             */
            fun <T> create(data: T) = DataResult(
                date = Clock.systemUTC().instant(),
                targeting = mapOf(),
                tracking = defaultTrackingEntity(),
                data = data,
            )
        }

        /**
         * Runs the mapper once, right away, and copies date, targeting and tracking unchanged, so
         * only the payload and its type change.
         */
        fun <R> map(mapper: (data: T) -> R) = DataResult(
            date = date,
            targeting = targeting,
            tracking = tracking,
            data = mapper(data),
        )
    }

    /**
     * hasNext compares page times itemsPerPage with totalItems: with 10 per page and 25 total,
     * page 2 gives 20 < 25 (true) and page 3 gives 30 (false).
     */
    @Serializable
    @SerialName("PAGINATED")
    data class PaginatedResult<out T>(
        @Serializable(with = InstantSerializer::class)
        val date: Instant,
        val targeting: Map<String, String?>,
        override val tracking: TrackingEntity,
        val page: Int,
        val itemsPerPage: Int,
        val totalItems: Int,
        val data: T,
    ) : ResultWrapper {
        // Serialized as an optional field; left out of equals, hashCode and toString.
        val hasNext: Boolean = page * itemsPerPage < totalItems
    }
}
