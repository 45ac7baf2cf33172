@file:JvmName("PLYDynamicOfferingKt")

package io.fenteno.storage.userData

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Converts a list of PLYDynamicOffering to a minified JSON string.
 * Uses shortened key names: o (offerId), p (planId), r (reference).
 * Omits null values and sorts array elements by reference.
 */
fun List<PLYDynamicOffering>.toMinifiedJson(): String {
    // Sorting makes the output independent of input order; sortedBy is stable, so equal references
    // keep their input order.
    val sortedOfferings = this.sortedBy { it.reference }
    return Json.encodeToString(
        ListSerializer(PLYDynamicOffering.serializer()),
        sortedOfferings
    )
}
