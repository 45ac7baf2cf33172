/*
 * Serializable model of a response's meta block: status, error message, targeting pairs, tracking
 * data read from the trackingV2 key, and paging counts, every field optional and defaulting to
 * null.
 */
package com.midezo.kmm.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MetaResultDTO(
    @SerialName("status")
    val status: String? = null,
    @SerialName("error_message")
    val error_message: String? = null,
    @SerialName("targeting")
    val targeting: Map<String, String?>? = null,
    @SerialName("trackingV2")
    val tracking: MetaTrackingDTO? = null,
    @SerialName("totalItems")
    val totalItems: Int? = null,
    @SerialName("itemsPerPage")
    val itemsPerPage: Int? = null
)
