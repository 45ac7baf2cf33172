/*
 * Stores one record for each A/B test assignment and merges incoming events into a list of these
 * records. updateABTest looks up the test by the event's internal test id. On a match, the record
 * keeps its vendor and internal ids, takes the event's variant ids and the given date, and moves
 * to the front. Otherwise a new record is prepended. Missing event values are stored as empty
 * strings.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import kotlinx.serialization.Serializable

@Serializable
internal data class PLYABTestEntity (
    val vendorId: String,
    val internalId: String,
    val variantId: String,
    val internalVariantId: String,
    val date: String
){
    companion object {
        internal fun List<PLYABTestEntity>.updateABTest(
            event: PLYEvent,
            currentDate: String
        ): List<PLYABTestEntity> {
            val ABTest = find { it.internalId == event.properties.internalAbTestId }
            return if (ABTest != null) {
                // filterNot drops every entry with this id, so duplicates collapse into the single
                // updated record: [A(id1), B(id2)] with an event for id2 gives [B', A].
                val ABTestRest = filterNot { it.internalId == event.properties.internalAbTestId }
                listOf(
                    ABTest.copy(
                        variantId = event.properties.abTestVariantId ?: "",
                        internalVariantId = event.properties.internalAbTestVariantId ?: "",
                        date = currentDate
                    )
                ).plus(
                    ABTestRest
                )
            } else {
                listOf(
                    PLYABTestEntity(
                        vendorId = event.properties.abTestId ?: "",
                        internalId = event.properties.internalAbTestId ?: "",
                        variantId = event.properties.abTestVariantId ?: "",
                        internalVariantId = event.properties.internalAbTestVariantId ?: "",
                        date = currentDate
                    )
                ).plus(this)
            }
        }
    }
}
