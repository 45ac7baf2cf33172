package fr.torrolix.midezo.clone.ui.authentication.pasword

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import app.ui3.showError
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ChangePasswordActivityBinding
import fr.torrolix.midezo.clone.utils.TextInputValidation
import kotlinx.coroutines.launch
import ui.base.BaseActivity
import utils.launchAll

/**
 * Sends the password reset mail for the typed address. Opened as "forgotten" from the log-in
 * screen, where the address goes back as an OK result once the mail is sent; otherwise from the
 * profile, to change the password of the signed-in account.
 */
class ChangePasswordActivity : BaseActivity() {

    private val forgotten: Boolean by lazy { intent.getBooleanExtra(EXTRA_FORGOTTEN, false) }

    internal val viewModel: ChangePasswordViewModel by viewModels()

    lateinit var binding: ChangePasswordActivityBinding

    private var failed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChangePasswordActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.changePasswordActivityToolbar.setTitle(
            if (forgotten) R.string.change_password_forgotten_title else R.string.change_password_title
        )
        binding.changePasswordActivityToolbar.setNavigationOnClickListener { finish() }

        binding.changePasswordActivityEmailInputLayout.editText?.setText(viewModel.email.value)
        binding.changePasswordActivityEmailInputLayout.editText?.addTextChangedListener(afterTextChanged = {
            val text = it.toString().trim()
            binding.changePasswordActivityEmailInputLayout.error =
                if (!TextInputValidation.isMailValid(text) && text.isNotBlank()) getString(R.string.email_input_error) else null
            viewModel.setEmailAddress(text)
        })

        binding.changePasswordActivitySaveButton.setOnClickListener { onSaveClicked() }

        launchAll(
            { viewModel.email.collect { binding.changePasswordActivitySaveButton.isEnabled = TextInputValidation.isMailValid(it) } },
            { viewModel.errors.collect(::onError) }
        )
    }

    /**
     * The errors collector runs on the main thread before the request's end is seen here, so a
     * failed request leaves the screen open with its error shown.
     */
    private fun onSaveClicked() {
        failed = false
        binding.changePasswordActivitySaveButton.isEnabled = false
        lifecycleScope.launch {
            viewModel.resetPassword().join()
            binding.changePasswordActivitySaveButton.isEnabled = true
            if (failed) return@launch
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_EMAIL, viewModel.email.value))
            finish()
        }
    }

    private fun onError(error: Throwable) {
        failed = true
        showError(this, error)
    }

    companion object {
        const val EXTRA_FORGOTTEN = "ChangePasswordActivity.EXTRA_FORGOTTEN"
        const val EXTRA_EMAIL = "ChangePasswordActivity.EXTRA_EMAIL"

        fun intent(context: Context, forgotten: Boolean): Intent =
            Intent(context, ChangePasswordActivity::class.java).putExtra(EXTRA_FORGOTTEN, forgotten)
    }
}
