/*
 * Handles Fenteno SDK events: configure, start and update events request the "content-monthly"
 * plan, purchase and purchase-tap events request the plan named in the event's selectedPlan,
 * installs are logged, and every other event is ignored.
 */
package fr.torrolix.midezo.clone.core.inapp

import android.util.Log
import io.fenteno.ext.EventListener
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.Fenteno

class FentenoEventListener : EventListener {
    override fun onEvent(event: PLYEvent) {
        when (event) {
            is PLYEvent.AppConfigured,
            is PLYEvent.AppStarted,
            is PLYEvent.AppUpdated -> {
                Fenteno.plan("content-monthly", {}, {})
            }

            is PLYEvent.AppInstalled -> {
                Log.d("Event", "App Installed")
            }

            is PLYEvent.InAppPurchased -> {
                val planName = event.properties.selectedPlan
                // A null selectedPlan skips the request, and the two empty lambdas mean the call's
                // result is ignored.
                planName?.let { Fenteno.plan(planName, {}, {}) }
            }

            is PLYEvent.LoginTapped, is PLYEvent.PresentationSelected, is PLYEvent.PresentationViewed -> {}
            is PLYEvent.PurchaseTapped -> {
                val planName = event.properties.selectedPlan
                planName?.let { Fenteno.plan(planName, {}, {}) }
            }

            else -> {}
        }
    }
}
