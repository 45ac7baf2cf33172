package favorites

import android.view.View
import fr.torrolix.midezo.clone.ui.authentication.login.LogInFragment

/**
 * The log-in button: logs in with the email and password typed so far. kind names the call site.
 */
class LogInClickListener(private val fragment: LogInFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.authViewModel.logIn()
    }
}
