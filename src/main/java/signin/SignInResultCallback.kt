package signin

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import fr.torrolix.midezo.clone.ui.authentication.login.LogInFragment

/**
 * Only an OK result carrying the "ChangePasswordActivity.EXTRA_EMAIL" string fills the email
 * field; a cancelled or empty result leaves it unchanged.
 */
class SignInResultCallback(private val fragment: LogInFragment) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        result.data?.getStringExtra("ChangePasswordActivity.EXTRA_EMAIL")?.let {
            fragment.binding.logInFragmentEmailInputLayout.editText?.setText(it)
        }
    }
}
