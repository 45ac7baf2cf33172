/*
 * Delivers the plan's full price through callback; a missing plan or blank price yields failure.
 */
package fenteno

import io.fenteno.ext.Fenteno

suspend fun fetchPlanFullPrice(planId: String, callback: (Result<String>) -> Unit) = callback(runCatching {
    Fenteno.plan(planId)?.localizedFullPrice()?.takeIf { !it.isBlank() } ?: throw Exception("Plan not found for name: $planId")
})
