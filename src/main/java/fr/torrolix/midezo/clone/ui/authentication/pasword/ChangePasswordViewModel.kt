package fr.torrolix.midezo.clone.ui.authentication.pasword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.midezo.kmm.di.DI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update

internal class ChangePasswordViewModel : ViewModel() {

    private val userManager by lazy { DI.provideUserManager() }

    private val mutableEmail = MutableStateFlow("")
    val email: StateFlow<String> = mutableEmail.asStateFlow()

    /**
     * With no replay or buffer, an error emitted while nothing collects errors is dropped.
     */
    private val mutableErrors = MutableSharedFlow<Throwable>()
    val errors = mutableErrors.asSharedFlow()

    fun setEmailAddress(email: String) {
        mutableEmail.update { email }
    }

    /**
     * Runs on the IO dispatcher and reads the email once, at launch. collect() drains the flow so
     * the request actually runs, and each error goes to errors.
     */
    fun resetPassword() = viewModelScope.launch(Dispatchers.IO) {
        userManager.resetPassword(mutableEmail.value)
            .catch { mutableErrors.emit(it) }
            .collect()
    }
}
