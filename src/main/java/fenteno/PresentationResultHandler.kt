/*
 * Handles a presentation's result by logging it with the plan. It then refreshes the profile
 * through the view model after a purchase, cancellation or restore; other results are only logged.
 */
package fenteno

import io.fenteno.ext.PLYProductViewResult
import io.fenteno.models.PLYPlan
import app.logging.AppLogger
import ui.base.ProfileViewModel

class PresentationResultHandler(private val viewModel: ProfileViewModel) : Function2<PLYProductViewResult, PLYPlan?, Unit> {
    override fun invoke(p1: PLYProductViewResult, p2: PLYPlan?) {
        AppLogger.debug("Fenteno default presentation result: ${p1.name} for plan: $p2")

        when (p1) {
            PLYProductViewResult.PURCHASED,
            PLYProductViewResult.CANCELLED,
            PLYProductViewResult.RESTORED -> viewModel.refreshProfile(true)
            else -> {}
        }
    }
}
