/*
 * A one-argument callback whose type chooses the behaviour. Type 0 hides a screen's progress
 * indicator and ignores the argument. Any other type treats the argument as a profile-save error.
 */
package app.ui

import app.logging.AppLogger
import app.profile.ProfileEditionViewModel
import fr.torrolix.midezo.clone.ui.storage.LocalDataActivity

class DialogCallback(private val target: Any, private val type: Int) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when (type) {
            0 -> {
                (target as LocalDataActivity).showProgress(false)
            }
            else -> {
                // Any type other than 0 requires a Throwable argument, which is logged and then
                // forwarded to the view model's event channel.
                AppLogger.d("Failed to save user profile", it as Throwable)
                val viewModel = target as ProfileEditionViewModel
                viewModel.eventChannel.post(it)
            }
        }
    }
}
