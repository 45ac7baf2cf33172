/*
 * Serializable holder for user attributes plus string-keyed maps of offerings, screens, placements
 * and campaigns, all mutable and empty by default.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

@Serializable
data class PLYUserData(
    val userAttributes: MutableList<PLYUserAttribute> = mutableListOf(),

    val offerings: MutableMap<String, PLYDynamicOffering> = LinkedHashMap(),
    val screens: MutableMap<String, PLYScreenEntity> = LinkedHashMap(),
    val placements: MutableMap<String, PLYPlacementEntity> = LinkedHashMap(),
    val campaigns: MutableMap<String, PLYCampaignEntity> = LinkedHashMap(),
)
