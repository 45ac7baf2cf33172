package accounts

import android.view.View
import fr.torrolix.midezo.clone.ui.authentication.login.LogInFragment

/**
 * The Google button: the account service runs Google's sign-in in the browser. kind names the
 * call site.
 */
class GoogleSignInClickListener(private val fragment: LogInFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.authViewModel.signInWithGoogle()
    }
}
