package accounts

import android.view.View
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationViewModel
import fr.torrolix.midezo.clone.ui.authentication.login.LogInFragment
import kotlinx.coroutines.flow.update

/**
 * The sign-up button: the screen switches to the sign-up step. kind names the call site.
 */
class SignUpClickListener(private val fragment: LogInFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.authViewModel.mutableStep.update { AuthenticationViewModel.Step.SIGN_UP }
    }
}
