// Stand-in for the purchase SDK's paywall view (not served by any registry): no presentation is
// served here, so the view stays empty and never loads. A tap on one of its buttons is [act]: the
// app's actions interceptor hears it first, as in the SDK, and only an approved action goes on.
// The stand-in store takes no payment: a purchase comes back CANCELLED unless the user already
// holds the plan (a test's own call stored it in PLYUserSubscriptionsStorage).
package io.fenteno.views.presentation

import android.content.Context
import android.widget.FrameLayout
import io.fenteno.ext.Fenteno
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.ext.PLYPresentationActionParameters
import io.fenteno.ext.PLYPresentationDisplayMode
import io.fenteno.ext.PLYPresentationInfo
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.ext.PLYResultHandler
import io.fenteno.storage.userSubscriptions.PLYUserSubscriptionsStorage

class PLYPresentationView(
    context: Context,
    val properties: PLYPresentationProperties,
    val displayMode: PLYPresentationDisplayMode,
    val resultHandler: PLYResultHandler?,
) : FrameLayout(context) {
    val isLoaded: Boolean get() = childCount > 0

    fun act(action: PLYPresentationAction, parameters: PLYPresentationActionParameters = PLYPresentationActionParameters()) {
        val proceed: (Boolean) -> Unit = { approved -> if (approved) perform(action, parameters) }
        val info = PLYPresentationInfo(properties.presentationId, properties.placementId)
        Fenteno.paywallActionsInterceptor?.invoke(info, action, parameters, proceed) ?: proceed(true)
    }

    private fun perform(action: PLYPresentationAction, parameters: PLYPresentationActionParameters) {
        when (action) {
            PLYPresentationAction.PURCHASE -> {
                val plan = parameters.plan
                val held = PLYUserSubscriptionsStorage.getActiveSubscriptions().any { it.data.planId == plan?.vendorId }
                resultHandler?.invoke(if (held) PLYProductViewResult.PURCHASED else PLYProductViewResult.CANCELLED, plan)
            }
            PLYPresentationAction.CLOSE -> properties.onClose?.invoke()
            else -> Unit
        }
    }
}
