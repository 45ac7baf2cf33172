/*
 * Keeps the email typed on a password-reset screen and asks the user presenter to send a reset for
 * it, passing any failure on through a shared flow. The email is read only when resetPassword
 * starts, so setEmailAddress must run first. The errors flow has no replay, so an error emitted
 * while nothing collects it is dropped.
 */
package fr.torrolix.midezo.clone.ui.authentication.pasword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.midezo.kmm.presentation.user.UserPresenter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update

internal class ChangePasswordViewModel : ViewModel() {

    /**
     * Created on the first resetPassword call, not with the view model.
     */
    private val userPresenter by lazy { UserPresenter.instantiate() }

    private val mutableEmail = MutableStateFlow("")
    val email: StateFlow<String> = mutableEmail.asStateFlow()

    private val mutableErrors = MutableSharedFlow<Throwable>()
    val errors = mutableErrors.asSharedFlow()

    fun setEmailAddress(email: String) {
        mutableEmail.update { email }
    }

    /**
     * Runs on the IO dispatcher and collects the presenter's flow only for its side effects. Each
     * error is emitted in a child coroutine so a slow collector of errors does not hold up that
     * collection.
     */
    fun resetPassword() = viewModelScope.launch(Dispatchers.IO) {
        userPresenter.resetPassword(mutableEmail.value)
            .onEachError { launch { mutableErrors.emit(it) } }
            .collect()
    }
}
