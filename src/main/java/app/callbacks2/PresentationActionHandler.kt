/*
 * Answers actions raised by a PLY presentation for FentenoPlanActivity, reporting each through
 * processAction either at once or after sign-in. Sign-in paths park processAction in
 * onResultCallback before launching AuthenticationActivity, so whatever handles that launch's
 * result can report it; PlanResultCallback reads, invokes and clears that same field.
 */
package app.callbacks2

import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.ext.PLYPresentationActionParameters
import io.fenteno.ext.PLYPresentationInfo
import ui.base.ProfileViewModel

class PresentationActionHandler(private val activity: FentenoPlanActivity) : (PLYPresentationInfo?, PLYPresentationAction, PLYPresentationActionParameters, (Boolean) -> Unit) -> Unit {
    override fun invoke(info: PLYPresentationInfo?, action: PLYPresentationAction, parameters: PLYPresentationActionParameters, processAction: (Boolean) -> Unit) {
        when (action) {
            PLYPresentationAction.RESTORE -> {
                // RESTORE skips sign-in when a user is already loaded; otherwise it defers exactly
                // like LOGIN.
                if ((activity.viewModel as ProfileViewModel).user.value != null) {
                    processAction(true)
                } else {
                    activity.onResultCallback = processAction
                    activity.resultLauncher.launch(AuthenticationActivity.IntentBuilder.createIntent(activity, false, false, false, null))
                }
            }
            PLYPresentationAction.LOGIN -> {
                activity.onResultCallback = processAction
                activity.resultLauncher.launch(AuthenticationActivity.IntentBuilder.createIntent(activity, false, false, false, null))
            }
            PLYPresentationAction.CLOSE -> {
                // CLOSE finishes the activity first, then reports true.
                activity.finishAndOpenMain()
                processAction(true)
            }
            else -> {
                // Any other action is let through with true.
                processAction(true)
            }
        }
    }
}
