/*
 * Runs one of two launch actions chosen by kind. With kind 0 it sends the user to log in with the
 * last e-mail prefilled, over the main screen. It also flags the shared skip ref and closes the
 * launch screen. Any other kind hands a deep link and presentation to PLYDeeplinkManager.
 */
package launch

import android.content.Intent
import app.ui3.Navigator
import com.midezo.kmm.di.DI
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.launch.LaunchActivity
import io.fenteno.ext.PLYDeepLink
import io.fenteno.ext.PLYDeeplinkManager
import io.fenteno.ext.PLYPresentation
import kotlin.jvm.internal.Ref

class LaunchRedirectAction(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        // target and extra are untyped, so a wrong kind or type makes the casts below throw
        // ClassCastException.
        when (kind) {
            0 -> {
                val activity = target as LaunchActivity
                activity.launchViewModel.launchStateFlow.value
                // The e-mail is read before the stored value is cleared, so it can still prefill
                // the login form.
                val lastConnectedEmail = DI.preferenceStorage.getString("KEY_LAST_CONNECTED_USER_MAIL")
                DI.preferenceStorage.putString("KEY_LAST_CONNECTED_USER_MAIL", null)

                // The main tab comes first in the list and authentication second, so
                // authentication is shown on top of the home tab.
                Navigator.startActivities(
                    activity,
                    listOf(
                        Intent(activity, MainActivity::class.java)
                            .putExtra("MainActivity.EXTRA_START_ON", MainActivity.Tab.HOME)
                            .putExtra("MainActivity.EXTRA_SEARCH_INPUT", null as String?),
                        Intent(activity, AuthenticationActivity::class.java)
                            .putExtra("AuthenticationActivity.EXTRA_SKIP_ENABLED", false)
                            .putExtra("AuthenticationActivity.EXTRA_OPEN_ON_LOG_IN", true)
                            .putExtra("AuthenticationActivity.EXTRA_FOLLOW_WITH_SUBSCRIPTION", true)
                            .putExtra("AuthenticationActivity.EXTRA_PREFILLED_EMAIL", lastConnectedEmail),
                    ),
                    true
                )
                (extra as Ref.BooleanRef).element = true
                // The skip flag is set before this point, so a logout action sharing the same ref
                // will not open the main screen again.
                activity.finish()
                return Unit
            }
            else -> return PLYDeeplinkManager.a(target as PLYDeepLink, extra as PLYPresentation)
        }
    }
}
