// Stand-in for the purchase SDK's models (not served by any registry): only the members this app reads.
package io.fenteno.models

import io.fenteno.ext.PLYEnvironment
import kotlinx.serialization.Serializable

@Serializable
class PLYPlan(
    val vendorId: String?,
    val store_product_id: String? = null,
    val basePlanId: String? = null,
    private val fullPrice: String? = null,
) {
    fun localizedFullPrice(): String? = fullPrice
    override fun toString() = "PLYPlan($vendorId)"
}

@Serializable
class PLYProduct(val id: String?, val plans: List<PLYPlan> = emptyList())

/** One purchase of the user as the store reports it: its plan, and the store environment it was made in. */
@Serializable
data class PLYSubscription(
    val planId: String?,
    val environment: PLYEnvironment = PLYEnvironment.PRODUCTION,
    val plan: PLYPlan? = null,
)

@Serializable
data class PLYSubscriptionData(val data: PLYSubscription, val product: PLYProduct? = null, val plan: PLYPlan? = null)

/** The product and plan of the catalog [products] that [planId] names, if one does. */
fun findProductAndPlan(products: List<PLYProduct>, planId: String?): Pair<PLYProduct, PLYPlan>? =
    products.firstNotNullOfOrNull { product -> product.plans.firstOrNull { it.vendorId == planId }?.let { product to it } }

sealed class PLYError(override var message: String? = null) : Exception() {
    object BillingUnavailable : PLYError("Billing unavailable")
    object PaymentCancelled : PLYError("Payment cancelled")
    object CloudServiceNetworkConnectionFailed : PLYError("Network connection failed")
    object GoogleDeveloperError : PLYError("Store developer error")
    object GoogleError : PLYError("Store error")
    object StoreProductNotAvailable : PLYError("Product not available")
    class Unknown(message: String? = null) : PLYError(message)
}
