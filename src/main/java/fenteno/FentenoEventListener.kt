/*
 * Reacts to SDK lifecycle and purchase events by requesting plans. Start, configure and update
 * events fetch the "content-monthly" plan, while purchase taps and completed purchases fetch the
 * selected plan, each with its own success and failure callbacks. Install events are only logged,
 * and every other event is ignored.
 */
package fenteno

import android.util.Log
import app.chat.BindingFactory
import app.chat.ChatPlanCallback
import app.network.ClientConfigurator
import app.network.ResponseValidatorInstaller
import io.fenteno.ext.EventListener
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.Fenteno

class FentenoEventListener : EventListener {
    override fun onEvent(event: PLYEvent) {
        when (event) {
            is PLYEvent.AppInstalled -> Log.d("Event", "App Installed")
            is PLYEvent.AppStarted, is PLYEvent.AppConfigured, is PLYEvent.AppUpdated -> Fenteno.plan("content-monthly", onSuccess = ActionCallback(), onFailure = ClientConfigurator())
            is PLYEvent.PresentationViewed, is PLYEvent.PresentationSelected, is PLYEvent.LoginTapped -> {}
            is PLYEvent.PurchaseTapped -> {
                // Skipped when the event carries no selected plan.
                event.properties.selectedPlan?.let {
                    Fenteno.plan(it, onSuccess = SummaryPlanCallback(), onFailure = ChatPlanCallback())
                }
            }
            is PLYEvent.InAppPurchased -> {
                event.properties.selectedPlan?.let {
                    Fenteno.plan(it, onSuccess = ResponseValidatorInstaller(), onFailure = BindingFactory())
                }
            }
            else -> {}
        }
    }
}
