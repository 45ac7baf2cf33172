/*
 * Acts as a result callback chosen by kind. Kind 0 logs a failed newsletter save and emits the
 * error from the owner's viewModelScope, since emit suspends and this callback does not. Any other
 * kind applies a refreshed profile by storing it and then logging the user in or out with the
 * imported helper.
 */
package app.newsletters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import io.fenteno.ext.Fenteno
import app.reader.list.Logger
import ui.base.ProfileViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ViewModelResultHandler(
    private val owner: ViewModel,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as Throwable
                Logger.d("Failed to save newsletters preferences", error)
                val newslettersVm = owner as NewslettersViewModel
                newslettersVm.viewModelScope.launch { newslettersVm.errors.emit(error) }
            }
            else -> {
                val result = value as ResultWrapper.DataResult<*>
                Logger.debug("[ProfileViewModel] refreshProfile: onEachSuccess ${result.data}")
                val vm = owner as ProfileViewModel
                // The user state is written before the branch, so a null profile clears it as
                // well.
                vm.userState.update { result.data as ProfileEntity? }
                (result.data as ProfileEntity?)?.let { user ->
                    @Suppress("UNCHECKED_CAST")
                    val loginCallback = StateUpdateCallback(vm, 2) as (Any?) -> Unit
                    Logger.debug("Fenteno user login: ${user.id}")
                    Fenteno.userLogin(user.id, loginCallback)
                    Fenteno.setReadyToOpenDeeplink(true)
                } ?: run {
                    Fenteno.userLogout()
                    Fenteno.setReadyToOpenDeeplink(false)
                    vm.loggingOut.update { true }
                }
            }
        }
    }
}
