/*
 * Keeps per-presentation display and dismissal statistics as an immutable serializable record. The
 * first event builds a fresh record counting one display, and later events produce updated copies.
 * Callers must store the returned value, since the input record is never changed.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import io.fenteno.views.getCurrentDate
import kotlinx.serialization.Serializable

/**
 * Both display dates default to the current date each time an instance is built without them.
 */
@Serializable
data class PLYScreenEntity(
    val vendorId: String,
    val internalId: String,
    val displayCount: Int = 0,
    val dismissCount: Int = 0,
    val firstDisplayDate: String = getCurrentDate(),
    val lastDisplayDate: String = getCurrentDate(),
    val firstDismissDate: String? = null,
    val lastDismissDate: String? = null,
    val lastSessionNumber: Int = 0,
    val convertedDates: List<String> = emptyList(),
    val campaigns: List<String> = emptyList(),
) {
    companion object {
        /**
         * Missing presentation ids become empty strings, and the dismiss fields stay null until a
         * close event arrives.
         */
        internal fun newScreenEntityFromEvent(
            event: PLYEvent,
            currentDate: String,
            appSessions: Int,
        ): PLYScreenEntity {

            return PLYScreenEntity(
                vendorId = event.properties.displayedPresentation ?: "",
                internalId = event.properties.internalPresentationId ?: "",
                displayCount = 1,
                firstDisplayDate = currentDate,
                lastDisplayDate = currentDate,
                firstDismissDate = null,
                lastDismissDate = null,
                lastSessionNumber = appSessions,
                convertedDates = emptyList(),
                campaigns = event.properties.internalCampaignId?.let { listOf(it) } ?: emptyList()
            )
        }

        internal fun updatedScreenEntityFromEvent(
            screen: PLYScreenEntity,
            event: PLYEvent,
            currentDate: String,
            appSessions: Int,
        ): PLYScreenEntity {

            var screenEntity = screen

            // Only these two event names change anything; any other name returns the record
            // exactly as given.
            when(event.name) {
                "PRESENTATION_VIEWED" -> {
                    // For example, displayCount 2 with campaigns [a] and a view carrying campaign
                    // a gives displayCount 3 with campaigns still [a]; carrying b gives [a, b].
                    screenEntity = screenEntity.copy(
                        displayCount = screenEntity.displayCount + 1,
                        lastDisplayDate = currentDate,
                        lastSessionNumber = appSessions,
                        // Add the campaign only if it is not already recorded
                        campaigns = event.properties.internalCampaignId
                            ?.takeUnless { screenEntity.campaigns.contains(it) }
                            ?.let { screenEntity.campaigns + it }
                            ?: screenEntity.campaigns
                    )
                }
                "PRESENTATION_CLOSED" -> {
                    // The first close sets firstDismissDate, and later closes keep it while
                    // advancing lastDismissDate and dismissCount.
                    screenEntity = screenEntity.copy(
                        dismissCount = screenEntity.dismissCount + 1,
                        firstDismissDate = screenEntity.firstDismissDate ?: currentDate,
                        lastDismissDate = currentDate
                    )
                }
            }

            return screenEntity
        }
    }
}
