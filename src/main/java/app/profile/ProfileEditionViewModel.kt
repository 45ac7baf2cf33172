package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.strategy.CachePolicy
import app.di.AppDependencies
import app.user.presenter.ProfilePictureResultFlow
import app.user.presenter.ProfileResultFlow
import app.user.presenter.ProfileStore
import app.user.presenter.ToResultErrorFlowMapper
import app.user.presenter.ToResultThrowableMapper
import com.midezo.kmm.logic.user.EditProfileCoroutine
import com.midezo.kmm.logic.user.EditProfilePictureCoroutine
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File

/**
 * view model responsible to edit profile.
 *
 * @property userRepository repository to call for user related actions
 */
class ProfileEditionViewModel : ViewModel() {
    private val userRepository: ProfileStore = ProfileStore(AppDependencies.user, AppDependencies.topic)
    /**
     * Null until a profile is loaded. Null makes validity false and saveProfile do nothing.
     */
    val profileState: MutableStateFlow<ProfileEntity?> = MutableStateFlow(null)
    private val lastSavedProfile: MutableStateFlow<ProfileEntity?> = MutableStateFlow(null)
    private val editingEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * flow indicating if the current profile is valid depending of the profile edition state.
     */
    val validityFlow: Flow<Boolean> = ProfileValidityFlow()
    /**
     * Public and mutable so ProfileCallback can set it; savingFlow is the read-only view.
     */
    val savingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * flow indicating if a profile saving is in progress
     */
    val savingFlow: StateFlow<Boolean> = savingState.asStateFlow()
    /**
     * No replay or buffer, so emit suspends until every subscriber takes the event, and events
     * sent with no subscriber are lost.
     */
    private val eventChannel: MutableSharedFlow<Any?> = MutableSharedFlow()

    /**
     * flow of events for the profile edition
     */
    val eventFlow: SharedFlow<Any?> = eventChannel.asSharedFlow()
    private val pictureUpdatingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * flow indicating if a profile picture update is in progress
     */
    val pictureUpdatingFlow: StateFlow<Boolean> = pictureUpdatingState.asStateFlow()

    /**
     * save the current profile.
     */
    fun saveProfile() {
        viewModelScope.launch {
            // Without a loaded profile nothing is sent and savingState is left as it is.
            val profile = profileState.value ?: return@launch
            val address = profile.address
            // Events are emitted in their own coroutines so a slow subscriber never holds up this
            // collection. onCompletion clears savingState after success, failure or cancellation
            // alike.
            ResultFlow(
                ProfileResultFlow(
                    flow(
                        EditProfileCoroutine(
                            userRepository.profileManager,
                            profile.firstname,
                            profile.lastname,
                            profile.email,
                            profile.pseudo,
                            address?.street,
                            null,
                            address?.zipCode,
                            address?.city,
                            profile.phone,
                            null,
                        )
                    )
                ).catch(ToResultThrowableMapper(3, null)),
                CachePolicy.JUST_ASYNC,
            )
                .onLoading { savingState.update { true } }
                .onEachError { viewModelScope.launch { eventChannel.emit(it) } }
                .onEachSuccess { viewModelScope.launch { eventChannel.emit(it) } }
                .onCompletion { savingState.update { false } }
                .collect()
        }
    }

    /**
     * update profile picture.
     *
     * @param pictureFile Picture file to update.
     */
    fun updateProfilePicture(pictureFile: File) {
        viewModelScope.launch {
            // Completion resets pictureUpdatingState, the same flag onLoading sets.
            ResultFlow(
                ProfilePictureResultFlow(
                    flow(EditProfilePictureCoroutine(userRepository.profileManager, pictureFile, null))
                ).catch(ToResultErrorFlowMapper(3, null)),
                CachePolicy.JUST_ASYNC,
            )
                // mark the update as in-progress
                .onLoading { pictureUpdatingState.update { true } }
                .onEachError { viewModelScope.launch { eventChannel.emit(it) } }
                .onEachSuccess { viewModelScope.launch { eventChannel.emit(it) } }
                .onCompletion { pictureUpdatingState.update { false } }
                .collect()
        }
    }

    /**
     * Recomputes validity for each profile value, starting with the current one. It never
     * completes, because profileState never does.
     */
    private inner class ProfileValidityFlow : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            profileState.collect { profile ->
                collector.emit(isProfileComplete(profile))

            }
        }
    }

    /**
     * check if the current profile is valid depending of profile edition state.. If edition is not active, the profile is valid.
     * If a profile has been saved and no changes were made, it is not valid again.
     *
     * @param profile profile to check
     * @return true if field are valid and different than last saved profile. Otherwise false.
     */
    fun isProfileComplete(profile: ProfileEntity?): Boolean {
        // Order matters: a null profile is invalid even with editing off, and disabled editing
        // accepts any loaded profile before fields are checked.
        if (profile == null) return false
        if (!editingEnabled.value) return true
        // A profile equal to the last saved one is rejected even when every field is filled.
        if (lastSavedProfile.value == profile) return false
        val address = profile.address
        // Email and pseudo are not checked. With every field filled but zipCode "  ", the result
        // is false.
        val isAddressValid = address != null && !address.street.isNullOrBlank()
            && !address.city.isNullOrBlank()
            && !address.zipCode.isNullOrBlank()
        return isAddressValid
            && !profile.phone.isNullOrBlank()
            && !profile.firstname.isNullOrBlank()
            && !profile.lastname.isNullOrBlank()
    }
}
