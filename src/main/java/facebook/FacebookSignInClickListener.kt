package facebook

import android.view.View
import fr.torrolix.midezo.clone.ui.authentication.login.LogInFragment

/**
 * The Facebook button; prepareFacebookSignIn has run in onViewCreated. kind names the call site.
 */
class FacebookSignInClickListener(private val fragment: LogInFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.authViewModel.signInWithFacebook(fragment)
    }
}
