/*
 * Keeps one record per placement with display and dismiss counts, the last display date and the
 * audiences, A/B tests, screens and campaigns seen, built and updated from PLYEvent values.
 * newPlacementEntityFromEvent creates the first record with displayCount 1.
 * updatedPlacementEntityFromEvent returns a new copy for each later event, as every field is a
 * val. Callers pass currentDate so that both paths stamp the same date string.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import io.fenteno.views.getCurrentDate
import kotlinx.serialization.Serializable

/**
 * When a record is built or decoded without these fields, the counts start at zero and
 * lastDisplayDate is taken from getCurrentDate at that moment.
 */
@Serializable
internal data class PLYPlacementEntity(
    val vendorId: String,
    val internalId: String,
    val displayCount: Int = 0,
    val dismissCount: Int = 0,
    val lastDisplayDate: String = getCurrentDate(),
    val lastConversionDate: String? = null,
    val audiences: List<String> = emptyList(),
    val abTests: List<PLYABTestEntity> = emptyList(),
    val screens: List<String> = emptyList(),
    val campaigns: List<String> = emptyList(),
) {
    companion object {
        /**
         * A missing placementId or internalPlacementId becomes an empty string, and each optional
         * internal id becomes either a one-item list or an empty list.
         */
        internal fun newPlacementEntityFromEvent(event: PLYEvent, currentDate: String) = PLYPlacementEntity(
            vendorId = event.properties.placementId ?: "",
            internalId = event.properties.internalPlacementId ?: "",
            displayCount = 1,
            dismissCount = 0,
            lastDisplayDate = currentDate,
            lastConversionDate = null,
            audiences = event.properties.internalAudienceId?.let { listOf(it) } ?: emptyList(),
            abTests = event.properties.internalAbTestId?.let {
                // A test entry is created only when internalAbTestId is non-null; any of its other
                // ids that are missing become empty strings.
                listOf(
                    PLYABTestEntity(
                        event.properties.abTestId ?: "",
                        event.properties.internalAbTestId ?: "",
                        event.properties.abTestVariantId ?: "",
                        event.properties.internalAbTestVariantId ?: "",
                        currentDate
                    )
                )
            } ?: emptyList(),
            screens = event.properties.internalPresentationId?.let { listOf(it) } ?: emptyList(),
            campaigns = event.properties.internalCampaignId?.let { listOf(it) } ?: emptyList(),
        )

        internal fun updatedPlacementEntityFromEvent(
            placement: PLYPlacementEntity,
            event: PLYEvent,
            currentDate: String
        ): PLYPlacementEntity {
            // Only PRESENTATION_VIEWED and PRESENTATION_CLOSED change the record; any other event
            // name returns the same instance untouched.
            return when(event.name) {
                "PRESENTATION_VIEWED" -> {
                    val displayCount = placement.displayCount + 1

                    // A new screen is put in front only if it is absent, so no duplicates are
                    // added and the newest comes first. For example, screens [b] plus event a
                    // gives [a, b], while event b leaves [b].
                    var newScreen: String? = event.properties.displayedPresentation
                    val screens = if (newScreen != null) {
                        if (placement.screens.contains(newScreen)) {
                            newScreen = null
                        }
                        newScreen?.let { listOf(it) + placement.screens} ?: placement.screens
                    } else {
                        placement.screens
                    }

                    // Campaigns and audiences follow the same prepend-if-absent rule, reading
                    // campaignId and audienceId.
                    var newCampaign: String? = event.properties.campaignId
                    val campaigns = if (newCampaign != null) {
                        if (placement.campaigns.contains(newCampaign)) {
                            newCampaign = null
                        }
                        newCampaign?.let { listOf(it) + placement.campaigns} ?: placement.campaigns
                    } else {
                        placement.campaigns
                    }

                    var newAudience: String? = event.properties.audienceId
                    val audiences = if (newAudience != null) {
                        if (placement.audiences.contains(newAudience)) {
                            newAudience = null
                        }
                        newAudience?.let { listOf(it) + placement.audiences} ?: placement.audiences
                    } else {
                        placement.audiences
                    }

                    val newABTests = event.properties.internalAbTestId?.let {
                        with(PLYABTestEntity) { placement.abTests.updateABTest(event, currentDate) }
                    }

                    val audienceTests = newABTests ?: placement.abTests
                    placement.copy(
                        displayCount = displayCount,
                        lastDisplayDate = currentDate,
                        audiences = audiences,
                        abTests = audienceTests,
                        screens = screens,
                        campaigns = campaigns,
                    )
                }
                "PRESENTATION_CLOSED" -> {
                    // A close only increments dismissCount; the dates and lists stay as they were.
                    placement.copy(
                        dismissCount = placement.dismissCount + 1
                    )
                }

                else -> placement
            }
        }
    }
}
