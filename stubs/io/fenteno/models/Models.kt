// Stand-in for the purchase SDK's models (not served by any registry): only the members this app reads.
package io.fenteno.models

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

@Serializable
class PLYSubscriptionData(val product: PLYProduct?, val plan: PLYPlan?)

sealed class PLYError(override var message: String? = null) : Exception() {
    object BillingUnavailable : PLYError("Billing unavailable")
    object PaymentCancelled : PLYError("Payment cancelled")
    object CloudServiceNetworkConnectionFailed : PLYError("Network connection failed")
    object GoogleDeveloperError : PLYError("Store developer error")
    object GoogleError : PLYError("Store error")
    object StoreProductNotAvailable : PLYError("Product not available")
    class Unknown(message: String? = null) : PLYError(message)
}
