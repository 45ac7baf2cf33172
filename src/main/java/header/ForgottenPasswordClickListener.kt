package header

import android.content.Intent
import android.view.View
import fr.torrolix.midezo.clone.ui.authentication.login.LogInFragment
import fr.torrolix.midezo.clone.ui.authentication.pasword.ChangePasswordActivity

/**
 * The forgotten-password button: opens the password screen in its forgotten mode; the email it
 * hands back comes in through the fragment's SignInResultCallback. kind names the call site.
 */
class ForgottenPasswordClickListener(private val fragment: LogInFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(fragment.requireContext(), ChangePasswordActivity::class.java)
            .putExtra("ChangePasswordActivity.EXTRA_FORGOTTEN", true)
        fragment.signInLauncher.launch(intent)
    }
}
