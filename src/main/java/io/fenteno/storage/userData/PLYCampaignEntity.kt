/*
 * Tracks how often and where a campaign has been displayed, built from events. The first display
 * creates a record with count one and both dates set to the current date. Each later display
 * returns a copy with the count raised by one, a new last date and session, and the event's
 * placement appended if it is new. The caller chooses which factory to call, based on whether a
 * stored record exists.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import kotlinx.serialization.Serializable

@Serializable
data class PLYCampaignEntity(
    val vendorId: String,
    val internalCampaignId: String,
    val displayCount: Int = 0,
    val firstDisplayDate: String? = null,
    val lastDisplayDate: String? = null,
    val lastSessionNumber: Int = 0,
    val placements: List<String> = listOf(),
) {
    companion object {
        internal fun newCampaignEntityFromEvent(event: PLYEvent, currentDate: String, appSessions: Int): PLYCampaignEntity {
            // Missing campaign ids become empty strings rather than null.
            val vendorId = event.properties.campaignId.orEmpty()
            val internalCampaignId = event.properties.internalCampaignId.orEmpty()
            val placementId = event.properties.placementId
            // A null placement gives an empty list, never a list holding null.
            val newPlacements = placementId?.let { listOf(placementId) } ?: listOf()
            return PLYCampaignEntity(
                vendorId = vendorId,
                internalCampaignId = internalCampaignId,
                displayCount = 1,
                firstDisplayDate = currentDate,
                lastDisplayDate = currentDate,
                lastSessionNumber = appSessions,
                placements = newPlacements
            )
        }

        internal fun updatedCampaignEntityFromEvent(campaign: PLYCampaignEntity, event: PLYEvent, currentDate: String, appSessions: Int): PLYCampaignEntity {
            // For example, a stored count of 3 becomes 4.
            val newDisplayCount = campaign.displayCount + 1
            var placementId = event.properties.placementId
            var newPlacements = campaign.placements
            if (placementId != null) {
                // A placement already recorded for this campaign is not added again
                if (campaign.placements.contains(placementId)) {
                    placementId = null
                }
                placementId?.let {
                    newPlacements = campaign.placements + it
                }
            }
            // The first display date and both ids stay as stored. Only the display fields change.
            return campaign.copy(
                displayCount = newDisplayCount,
                lastDisplayDate = currentDate,
                lastSessionNumber = appSessions,
                placements = newPlacements
            )
        }
    }
}
