/*
 * Holds an editable copy of a user profile, checks whether the edits can be saved, and sends
 * profile or picture changes through the presenter. setOriginalProfile must be called first: until
 * then profileState is null and every setter does nothing. Each save call reports progress through
 * isLoading, failures through errors, and success through profileSaved. The physical subscription
 * flag changes how strict validation is.
 */
package fr.torrolix.midezo.clone.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.presentation.user.ProfilePresenter
import fr.priralin.kmm.core.log.SharedLogger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileEditionViewModel() : ViewModel() {

    private val presenter = ProfilePresenter.instantiate()
    private val profileState = MutableStateFlow<ProfileEntity?>(null)
    /**
     * Kept only so validation can tell, by == comparison, whether the edited profile differs from
     * what was loaded.
     */
    private val originalProfile = MutableStateFlow<ProfileEntity?>(null)
    private val physicalSubscription = MutableStateFlow(false)

    /**
     * Maps only profileState, so changing the subscription flag or the original profile alone does
     * not emit a new value until the next edit.
     */
    val isEditedProfileValid: Flow<Boolean> = profileState.map {
        isProfileValid(it)
    }

    private val savingState = MutableStateFlow(false)
    val isLoading: Flow<Boolean> = savingState.asStateFlow()

    /**
     * Has no replay or buffer, so an error emitted while nothing is collecting errors is dropped.
     */
    private val errorChannel = MutableSharedFlow<Throwable>()
    val errors: Flow<Throwable> = errorChannel.asSharedFlow()

    /**
     * Set to true on any successful save or picture upload and never reset here.
     */
    private val profileSavedState = MutableStateFlow(false)
    val profileSaved = profileSavedState.asStateFlow()

    // Without a physical subscription, any non-null profile is accepted;
    // otherwise it must differ from the original and have full contact details.
    private fun isProfileValid(profile: ProfileEntity?): Boolean {
        return when  {
            profile == null -> false
            // For example, with the flag false, an unchanged profile with blank fields still
            // counts as valid.
            physicalSubscription.value.not() -> true
            originalProfile.value == profile -> false
            profile.address?.address.isNullOrBlank() -> false
            profile.address?.city.isNullOrBlank() -> false
            profile.address?.zipcode.isNullOrBlank() -> false
            profile.phone.isNullOrBlank() -> false
            profile.firstname.isNullOrBlank() -> false
            profile.lastname.isNullOrBlank() -> false
            else -> true
        }
    }

    fun setPhysicalSubscription(hasPhysicalSubscription: Boolean) {
        physicalSubscription.value = hasPhysicalSubscription
    }

    fun setAddress(address: String) {
        // Does nothing when the profile is null or has no address, because a missing address is
        // never created here.
        profileState.update {
            it?.copy(
                address = it.address?.copy(address = address)
            )
        }
    }

    fun setFirstname(firstname: String) {
        profileState.update {
            it?.copy(firstname = firstname)
        }
    }

    fun setLastname(lastname: String) {
        profileState.update {
            it?.copy(lastname = lastname)
        }
    }

    fun setCity(city: String) {
        profileState.update {
            it?.copy(address = it.address?.copy(city = city))
        }
    }

    fun setZipcode(zipcode: String) {
        profileState.update {
            it?.copy(address = it.address?.copy(zipcode = zipcode))
        }
    }

    fun setPhone(phone: String) {
        profileState.update {
            it?.copy(phone = phone)
        }
    }

    fun setEmail(email: String) {
        profileState.update {
            it?.copy(email = email)
        }
    }

    fun setPseudo(pseudo: String) {
        profileState.update {
            it?.copy(pseudo = pseudo)
        }
    }

    /**
     * Sets both flows to the same value, so under a physical subscription the profile is invalid
     * until at least one field changes.
     */
    fun setOriginalProfile(profile: ProfileEntity) {
        originalProfile.value = profile
        profileState.value = profile
    }

    fun saveProfile() {
        // Invalid profiles are rejected before any coroutine starts, so nothing loading-related is
        // emitted.
        if (isProfileValid(profileState.value).not()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Reads profileState again inside the coroutine, which is the value actually sent.
            val profileToSave = profileState.value ?: return@launch
            presenter.editProfile(
                firstname = profileToSave.firstname,
                lastname = profileToSave.lastname,
                email = profileToSave.email,
                pseudo = profileToSave.pseudo,
                address = profileToSave.address?.address,
                addressZipcode = profileToSave.address?.zipcode,
                addressCity = profileToSave.address?.city,
                phone = profileToSave.phone,
            ).onLoading {
                savingState.value = true
            }.onEachError { throwable ->
                savingState.value = false
                // Emitted from a separate coroutine, so a slow error collector cannot suspend this
                // collection chain.
                viewModelScope.launch { errorChannel.emit(throwable) }
            }.onEachSuccess {
                profileSavedState.value = true
            }.onCompletion {
                // Runs after both success and error, so isLoading ends false either way.
                savingState.value = false
            }.collect()
        }
    }

    fun updateProfilePicture(file: File) {
        // Missing paths and directories are only logged, with no error emitted and no loading
        // state changed.
        if (file.exists().not() || file.isFile.not()) {
            SharedLogger.warn("Failed to save profile picture, file not existing, or not a file")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the same loading, error and saved flows as saveProfile, so the UI cannot tell
            // which operation finished.
            presenter.editProfilePicture(file)
                .onLoading {
                    savingState.value = true
                }.onEachError { throwable ->
                    savingState.value = false
                    viewModelScope.launch { errorChannel.emit(throwable) }
                }.onEachSuccess {
                    profileSavedState.value = true
                }.onCompletion {
                    savingState.value = false
                }.collect()
        }
    }
}
