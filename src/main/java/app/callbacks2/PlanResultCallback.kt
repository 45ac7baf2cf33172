/*
 * Reports the result of a launched activity to FentenoPlanActivity's pending callback: true only
 * when the result is RESULT_OK and the profile view model holds a user, otherwise false.
 */
package app.callbacks2

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import ui.base.ProfileViewModel

class PlanResultCallback(private val activity: FentenoPlanActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && (activity.viewModel as ProfileViewModel).user.value != null) {
            activity.onResultCallback?.invoke(true)
        } else {
            activity.onResultCallback?.invoke(false)
        }
        // Cleared so each pending callback fires only once.
        activity.onResultCallback = null
    }
}
