/*
 * Extension functions that translate between this SDK's plan, distribution, error and purchase
 * models and Google Play Billing types. They share no state; only the unknown-error path reads a
 * localized string through PLYManager's context.
 */
package io.fenteno.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.fenteno.R
import io.fenteno.common.plyString
import io.fenteno.ext.DistributionType
import io.fenteno.ext.PLYPurchaseState
import io.fenteno.ext.State
import io.fenteno.managers.PLYManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import java.util.Locale

/**
 * Two passes. The first looks for a product whose id matches and which has a subscription offer
 * with the plan's base plan id. Failing that, it takes the first product with a matching id, which
 * also covers in-app products whose offer list is null.
 */
internal fun List<ProductDetails>.findProductForPlan(plan: PLYPlan): ProductDetails? {
    return firstOrNull { productDetails ->
        (productDetails.subscriptionOfferDetails?.any {
            it.basePlanId == plan.basePlanId && productDetails.productId == plan.store_product_id
        } == true)
    } ?: firstOrNull {
        it.productId == plan.store_product_id
    }
}

internal fun DistributionType.productType() : String {
    return when (this) {
        // Unknown distribution types are queried as subscriptions.
        DistributionType.RENEWING_SUBSCRIPTION,
        DistributionType.NON_RENEWING_SUBSCRIPTION,
        DistributionType.UNKNOWN -> BillingClient.ProductType.SUBS
        DistributionType.CONSUMABLE,
        DistributionType.NON_CONSUMABLE -> BillingClient.ProductType.INAPP        
    }
}

internal fun State.Error.toPLYError(): PLYError {
    return when (errorCode){
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> PLYError.BillingUnavailable
        BillingClient.BillingResponseCode.USER_CANCELED -> PLYError.PaymentCancelled
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> PLYError.CloudServiceNetworkConnectionFailed
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> PLYError.GoogleDeveloperError
        BillingClient.BillingResponseCode.ERROR -> PLYError.GoogleError
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> PLYError.StoreProductNotAvailable
        else -> PLYError.Unknown().apply {
            message = String.format(
                Locale.US,
                "%s\nError Code: %d",
                this.message.takeIf { !it.isNullOrEmpty() }
                    ?: PLYManager.safeContext?.plyString(R.string.ply_in_app_unknown_error),
                errorCode
            )
        }
    }
}

internal fun Purchase.toPLYPurchaseState(): PLYPurchaseState {
    return when (purchaseState) {
        Purchase.PurchaseState.PURCHASED -> PLYPurchaseState.PURCHASED
        Purchase.PurchaseState.PENDING -> PLYPurchaseState.PENDING
        else -> PLYPurchaseState.UNKNOWN
    }
}
