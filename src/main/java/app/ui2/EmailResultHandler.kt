/*
 * Copies an email sent back by a finished activity into the login form's email field. Only
 * RESULT_OK with non-null data and a non-null extra under this key changes the field.
 */
package app.ui2

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ui.binding2.FragmentLoginBinding

class EmailResultHandler(
        val fragment: LogInFragment
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val email: String? = data.getStringExtra("ChangePasswordActivity.EXTRA_EMAIL")
                if (email != null) {
                    (fragment.binding!! as FragmentLoginBinding).emailInput.editText?.setText(email)
                }
            }
        }
    }
}
