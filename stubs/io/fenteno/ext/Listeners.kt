// Stand-in for the purchase SDK's result listeners (not served by any registry): only the members
// this app calls.
package io.fenteno.ext

import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYProduct
import io.fenteno.models.PLYSubscriptionData

fun interface ProductsListener {
    fun onSuccess(products: List<PLYProduct>)
}

fun interface PlanListener {
    fun onSuccess(plan: PLYPlan?)
}

interface SubscriptionsListener {
    fun onSuccess(subscriptions: List<PLYSubscriptionData>)
    fun onFailure(error: Throwable?)
}
