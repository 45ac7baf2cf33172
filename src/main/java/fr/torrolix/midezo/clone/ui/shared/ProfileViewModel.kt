/*
 * Holds the signed-in profile, favourite city, loading flag and errors for screens, each exposed
 * as a read-only view of a private mutable flow. refreshProfile and logout each launch an IO
 * coroutine that collects a presenter flow. In that flow, onStart raises isLoading, success writes
 * profile and didLoadProfile, failures go to errors, and onCompletion lowers isLoading. logout
 * asks the presenter only when a profile is held, so it depends on a prior refreshProfile.
 */
package fr.torrolix.midezo.clone.ui.shared

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.presentation.topic.CityPresenter
import com.midezo.kmm.presentation.user.UserPresenter
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ProfileViewModel(application: Application) : AndroidViewModel(application) {
	private val userPresenter = UserPresenter.instantiate()
	private val cityPresenter = CityPresenter.instantiate()

	private val mutableProfile = MutableStateFlow<ProfileEntity?>(null)
	val profile: StateFlow<ProfileEntity?> = mutableProfile.asStateFlow()

	private val mutableDidLoadProfile = MutableStateFlow(false)
	val didLoadProfile: StateFlow<Boolean> = mutableDidLoadProfile.asStateFlow()

	/**
	 * With no replay or buffer, an error emitted while nothing collects errors is dropped.
	 */
	private val mutableErrors = MutableSharedFlow<Throwable>()
	val errors: SharedFlow<Throwable> = mutableErrors.asSharedFlow()

	private val mutableLoading = MutableStateFlow(false)
	val isLoading: StateFlow<Boolean> = mutableLoading.asStateFlow()

	private val mutableFavoriteCity = MutableStateFlow(cityPresenter.favoriteCity)
	val favoriteCity: StateFlow<TopicEntity> = mutableFavoriteCity.asStateFlow()

	val lastSessionMail: String? get() = userPresenter.lastSessionMail
	fun clearLastSessionMail() = userPresenter.clearLastSessionMail()

	/**
	 * then runs on the IO dispatcher, both on the early return and from onCompletion, which also
	 * fires when logout fails or the scope is cancelled.
	 */
	fun logout(then: () -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
		// Nobody is logged in: nothing to do on the server side.
		if (mutableProfile.value == null) return@launch then()

		userPresenter
			.logout()
			.onEachError { error -> viewModelScope.launch { mutableErrors.emit(error) } }
			.onEachSuccess {
				mutableProfile.value = null
				mutableDidLoadProfile.value = false
			}
			.onCompletion { mutableLoading.value = false; then() }
			.onStart { mutableLoading.value = true }
			.collect()
	}

	fun refreshFavoriteCity() {
		mutableFavoriteCity.value = cityPresenter.favoriteCity
	}

	/**
	 * With a cached profile, refreshProfile(false) only sets didLoadProfile to true and returns.
	 * With no profile, the load always runs, whatever forceRefresh is.
	 */
	fun refreshProfile(forceRefresh: Boolean = true) {
		if (mutableProfile.value != null) {
			mutableDidLoadProfile.value = true

			if (!forceRefresh) return
		}

		viewModelScope.launch(Dispatchers.IO) {
			refreshFavoriteCity()

			userPresenter
				.loadUser()
				.onEachError { error -> viewModelScope.launch { mutableErrors.emit(error) } }
				.onEachSuccess { profile: ProfileEntity? ->
					mutableProfile.value = profile

					// A null result clears the held profile but leaves didLoadProfile as it was.
					if (profile != null) {
						mutableDidLoadProfile.value = true
						clearLastSessionMail()
					}
				}
				.onCompletion { SharedLogger.debug("[ProfileViewModel] refreshProfile: onCompletion ${mutableProfile.value}"); mutableLoading.value = false }
				.onStart { mutableLoading.value = true }
				.collect()
		}
	}

	fun waitForSubscriptionStatus() {
		refreshProfile()
	}
}
