/*
 * Clears the stored last-connected e-mail, then opens the main screen unless a shared flag asks to
 * skip it.
 */
package launch

import fr.torrolix.midezo.clone.ui.launch.LaunchActivity
import kotlin.jvm.internal.Ref
import com.midezo.kmm.di.DI

class LaunchLogoutAction(
    private val activity: LaunchActivity,
    private val skipDeeplinking: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        // Clear the last connected user's e-mail
        activity.launchViewModel.launchStateFlow.value
        DI.preferenceStorage.getString("KEY_LAST_CONNECTED_USER_MAIL")
        DI.preferenceStorage.putString("KEY_LAST_CONNECTED_USER_MAIL", null)

        // The flag is a shared Ref; LaunchRedirectAction sets it to true after its own navigation,
        // which suppresses this second launch.
        if (skipDeeplinking.element.not()) {
            activity.openMainActivity()
        }
    }
}
