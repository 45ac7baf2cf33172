/*
 * Re-resolves the product and plan of each stored subscription against the full product list from
 * Fenteno, rebuilding the active list and then the expired list in place. Each list is
 * snapshotted, cleared and refilled with updated copies, so holders of the same list instance see
 * the new contents.
 */
package io.fenteno.storage.userSubscriptions

import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.models.findProductAndPlan
import kotlinx.serialization.Serializable

@Serializable
internal data class PLYUserSubscriptions(
    val expiredSubscriptions: MutableList<PLYSubscriptionData> = mutableListOf(),
    val activeSubscriptions: MutableList<PLYSubscriptionData> = mutableListOf()
) {
    /**
     * Suspends while products are fetched; a subscription whose planId resolves to no product and
     * plan is removed from its list, not kept unchanged.
     */
    internal suspend fun fetchPlansAndProducts() {
        val products =  Fenteno.allProducts()
        // The snapshot is needed because the original list is cleared and then refilled while the
        // loop runs.
        val activeSubscriptionsCopy = mutableListOf<PLYSubscriptionData>().apply {
            addAll(activeSubscriptions)
        }
        activeSubscriptions.clear()
        // The matched plan is written into the nested data and onto the subscription itself,
        // keeping the two the same.
        activeSubscriptionsCopy.forEach { activeSubscription ->
            findProductAndPlan(products, activeSubscription.data.planId)?.let { (product, plan) ->
                activeSubscriptions.add(
                    activeSubscription.copy(
                        data = activeSubscription.data.copy(
                            plan = plan
                        ),
                        product = product,
                        plan = plan
                    )
                )
            }
        }

        val expiredSubscriptionsCopy = mutableListOf<PLYSubscriptionData>().apply {
            addAll(expiredSubscriptions)
        }
        expiredSubscriptions.clear()
        // Expired entries go through the same rebuild, and those with an unresolved planId are
        // likewise removed.
        expiredSubscriptionsCopy.forEach { expiredSubscription ->
            findProductAndPlan(products, expiredSubscription.data.planId)?.let { (product, plan) ->
                expiredSubscriptions.add(
                    expiredSubscription.copy(
                        data = expiredSubscription.data.copy(
                            plan = plan
                        ),
                        product = product,
                        plan = plan
                    )
                )
            }
        }
    }
}
