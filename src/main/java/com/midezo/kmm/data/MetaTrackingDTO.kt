/*
 * Serializable tracking data with two optional string maps, batch and galrerel, which
 * toTrackingEntity turns into a TrackingEntity holding only non-null values.
 */
package com.midezo.kmm.data

import com.midezo.kmm.logic.tracking.TrackingEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MetaTrackingDTO(
    @SerialName("batch")
    val batch: Map<String, String?>? = null,
    @SerialName("galrerel")
    val galrerel: Map<String, String?>? = null
) {

    /** Builds a [TrackingEntity], dropping null values; a missing map becomes empty. */
    @Suppress("UNCHECKED_CAST")
    fun toTrackingEntity(): TrackingEntity {
        // The unchecked cast only narrows the value type, which filterValues has already made
        // non-null.
        val batchValue = batch?.filterValues { it != null } as? Map<String, String> ?: emptyMap()
        val galrerelValue = galrerel?.filterValues { it != null } as? Map<String, String> ?: emptyMap()
        return TrackingEntity(batchValue, galrerelValue)
    }
}
