package launch

import app.di.AppDependencies
import fr.torrolix.midezo.clone.ui.launch.LaunchActivity
import kotlin.jvm.internal.Ref

class LaunchLogoutAction(
    private val activity: LaunchActivity,
    private val skipDeeplinking: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        // Clear the last connected user's e-mail
        activity.rootViewModel.launchStateFlow.value
        AppDependencies.oauthStorage().preferences.getString("KEY_LAST_CONNECTED_USER_MAIL", null)
        AppDependencies.oauthStorage().putString("KEY_LAST_CONNECTED_USER_MAIL", null)

        // The main screen opens only while skipDeeplinking is still false.
        if (skipDeeplinking.element.not()) {
            activity.openMainActivity()
        }
    }
}
