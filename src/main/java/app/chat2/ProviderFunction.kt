/*
 * Produces values on demand for three callers, with type choosing the branch. Type 0 returns a
 * pixel dimension and type 1 restarts sign-in as a side effect. Any other type builds the queue
 * screen's state from callback wrappers around the activity. The return type is Any, so callers
 * must cast the result to what they expect.
 */
package app.chat2

import callbacks.ActivityAction
import callbacks.ActivityCallback
import app.di.AppDependencies
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueState
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.chat.ChatAdapter
import fr.torrolix.midezo.clone.ui.kiosk.KioskFragment
import listeners.ActivityListener
import app.ui3.Navigator

// Shared provider; type selects the value built from owner.
class ProviderFunction(val owner: Any, val type: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                val target = owner as ChatAdapter.MessageViewHolder
                // The Int pixel size is boxed to satisfy Function0<Any>.
                return target.activity.getResources().getDimensionPixelSize(2131166495)

            }
            1 -> {
                val target = owner as KioskFragment
                val context = target.requireContext()
                val navigator = Navigator
                // The saved mail is read before the key is cleared below. Reversing the order
                // would always pass null to the sign-in intent.
                val LAST_CONNECTED_USER_MAIL = AppDependencies.getStorage().preferences.getString("KEY_LAST_CONNECTED_USER_MAIL", null)
                val storage = AppDependencies.getStorage()
                // Clearing the key means the saved address prefills sign-in at most once.
                storage.putString("KEY_LAST_CONNECTED_USER_MAIL", null)
                val createIntent = AuthenticationActivity.Companion.createIntent(context, false, true, false, LAST_CONNECTED_USER_MAIL)
                navigator.startActivity(context, createIntent, true)

                // Unit is returned because the type requires a non-null value and this branch has
                // no result.
                return Unit
            }
            else -> {
                val target = owner as IAudioQueueActivity
                // Each wrapper closes over the same activity with its own action code (2, 5 and
                // 2).
                return IAudioQueueState(ActivityCallback(target, 2), ActivityAction(target, 5), ActivityListener(target, 2))
            }
        }
    }
}
