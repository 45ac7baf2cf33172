/*
 * Serializable holder of two optional string-to-string maps, both null by default.
 */
package com.midezo.kmm.logic.tracking

import kotlinx.serialization.Serializable

@Serializable
data class TrackingEntity(
    val piano: Map<String, String>? = null,
    val galrerel: Map<String, String>? = null
)
