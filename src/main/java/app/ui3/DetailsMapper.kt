/*
 * Adapts BillingRepository.d into a function from ProductDetails to a nullable result.
 */
package app.ui3

import com.android.billingclient.api.ProductDetails
import io.fenteno.google.BillingRepository

class DetailsMapper : (ProductDetails) -> Any? {
    override fun invoke(p1: ProductDetails) = BillingRepository.d(p1)
}
