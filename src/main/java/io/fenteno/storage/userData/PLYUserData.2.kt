/*
 * Derives summary values from a PLYUserData's campaigns, placements and screens maps: per-campaign
 * maps with the same keys, the id or screen with the greatest date string, and totals over all
 * screens. Dates are compared as strings, so "last" means lexicographically greatest; empty maps
 * give null for the lookups and 0 for the totals.
 */
package io.fenteno.storage.userData

internal fun PLYUserData.getCampaignsDisplayCounts(): Map<String, Int> = campaigns.mapValues { entry -> entry.value.displayCount }

/**
 * Campaigns whose first display date is null are dropped, so this map can have fewer keys than
 * campaigns.
 */
internal fun PLYUserData.getCampaignsFirstDisplayDates(): Map<String, String> = campaigns.mapValues { entry -> entry.value.firstDisplayDate }.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

internal fun PLYUserData.getCampaignsLastDisplayDates(): Map<String, String> = campaigns.mapValues { entry -> entry.value.lastDisplayDate }

internal fun PLYUserData.getCampaignsLastDisplayedSessionNumbers(): Map<String, Int> = campaigns.mapValues { entry -> entry.value.lastSessionNumber }

internal fun PLYUserData.getLastPlacementConverted(): String? {
    // Null conversion dates are filtered out first, so the !! below cannot throw; if no placement
    // has converted, the result is null.
    return placements.values.filter { it.lastConversionDate != null }
        .maxByOrNull { it.lastConversionDate!! }?.internalId
}

internal fun PLYUserData.getLastPlacementDisplayed(): String? {
    return placements.values.maxByOrNull { it.lastDisplayDate }?.internalId
}

internal fun PLYUserData.getLastPresentationConverted(): PLYScreenEntity? =
    screens.values.filter { it.convertedDates.isNotEmpty() }.maxByOrNull { it.convertedDates.maxOrNull() ?: "" }

internal fun PLYUserData.getLastPresentationConvertedAt(): String? {
    return getLastPresentationConverted()?.convertedDates?.maxOrNull()
}

internal fun PLYUserData.getLastPresentationDismissed(): PLYScreenEntity? =
    screens.values.filter { it.lastDismissDate != null }.maxByOrNull { it.lastDismissDate ?: "" }

internal fun PLYUserData.getLastPresentationDismissedAt(): String? = getLastPresentationDismissed()?.lastDismissDate

internal fun PLYUserData.getLastPresentationDisplayed(): PLYScreenEntity? = screens.values.maxByOrNull { it.lastDisplayDate }

internal fun PLYUserData.getLastPresentationDisplayedAt(): String? {
    return getLastPresentationDisplayed()?.lastDisplayDate
}

internal fun PLYUserData.getNumberOfPresentationsDismissed(): Int {
    return screens.values.sumOf { it.dismissCount }
}

internal fun PLYUserData.getNumberOfPresentationsDisplayed(): Int {
    return screens.values.sumOf { it.displayCount }
}
