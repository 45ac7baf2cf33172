/*
 * Holds profile screen state as flows the UI collects: the current profile, a refreshing flag, a
 * logging-out flag, the favorite city as topic, and a stream of load errors. refreshProfile picks
 * a profile source from the session, wraps it in a ResultFlow with CachePolicy.JUST_ASYNC and
 * collects it on the IO dispatcher, sending successes to user and failures to errors. logout runs
 * the presenter's logout flow and clears user on success. Both paths set loggingOut when
 * collection starts and clear it on completion.
 */
package ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.cache.strategy.CachePolicy
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.di.DI
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.logging.AppLogger
import com.midezo.kmm.logic.ResultWrapper
import app.managers.CityBinder
import app.user.presenter.UserPresenter

/**
 * ViewModel for profile.
 * UI collects [user] and re-renders when user loads or refreshes.
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built from DI managers; its userManager.sessionManager decides whether a load is signed in
     * or anonymous.
     */
    private val repository = UserPresenter(
        userManager = DI.provideUserManager(),
        profileManager = DI.provideProfileManager(),
        topicManager = DI.provideTopicManager(),
        articleManager = DI.provideArticleManager(),
        menuManager = DI.provideMenuManager()
    )

    private val cityState = CityBinder(
        cityManager = DI.provideCityManager()
    )

    /**
     * Stays null until a load delivers, and logout sets it back to null; refreshProfile treats
     * null as no profile held.
     */
    private val _user = MutableStateFlow<ProfileEntity?>(null)
    val user: StateFlow<ProfileEntity?> = _user.asStateFlow()

    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    /**
     * The default settings keep no replay, so an error emitted while nothing collects is not kept
     * for later collectors.
     */
    private val _errors = MutableSharedFlow<Throwable>()
    val errors: SharedFlow<Throwable> = _errors.asSharedFlow()

    private val _loggingOut = MutableStateFlow(false)
    val loggingOut: StateFlow<Boolean> = _loggingOut.asStateFlow()

    /**
     * Read once from the favorite city when the ViewModel is built, then read again each time
     * refreshProfile starts a load.
     */
    private val _topic = MutableStateFlow(cityState.cityManager.getFavoriteCity())
    val topic: StateFlow<TopicEntity?> = _topic.asStateFlow()

    /**
     * With a profile held, a call without force only sets refreshing and returns; force=true
     * reloads anyway. With no profile held, every call loads.
     */
    fun refreshProfile(force: Boolean = false) {
        if (_user.value != null) {
            _refreshing.update { true }
            if(!force)
                return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _topic.update { cityState.cityManager.getFavoriteCity() }
            val sessionStore = repository.userManager.sessionManager
            // A user counts as connected only with both a stored access token and a current user
            val userFlow = if (sessionStore.getAccessToken() != null && sessionStore.getUserId() != null) {
                // Signed in: the profile comes from loadProfile(); otherwise from observeAll()
                // below.
                ResultFlow.Factory.of<ResultWrapper.DataResult<ProfileEntity?>>(repository.loadProfile(), CachePolicy.JUST_ASYNC)
            } else {
                AppLogger.logger.debug("[UserPresenter] loadUser: user is not connected, loading anonymous user data")
                ResultFlow.Factory.of<ResultWrapper.DataResult<ProfileEntity?>>(repository.observeAll(), CachePolicy.JUST_ASYNC)
            }
            userFlow
                .onEachError { error ->
                    viewModelScope.launch {
                        // Emitted from a separate coroutine on viewModelScope, so the error
                        // handler does not suspend the IO collection.
                        _errors.emit(error)
                    }
                }
                .onEachSuccess { data ->
                    _user.update { data.data }
                    // A delivered load counts as refreshed, signed in or anonymous (null), as on a
                    // later call with a user held.
                    _refreshing.update { true }
                }
                .onCompletion {
                    AppLogger.logger.debug("[ProfileViewModel] refreshProfile: onCompletion ${_user.value}")
                    _loggingOut.update { false }
                }
                .onStart {
                    _loggingOut.update { true }
                }
                .collect()
        }
    }

    /**
     * With no profile held, the callback runs at once and no logout flow starts; otherwise it runs
     * from onCompletion.
     */
    fun logout(onLoggedOut: () -> Unit) {
        viewModelScope.launch {
            if (_user.value == null) {
                onLoggedOut()
                return@launch
            }
            ResultFlow.Factory.of(repository.logoutFlow(), CachePolicy.JUST_ASYNC)
                .onEachError { _refreshing.update { false } }
                .onEachSuccess { _user.update { null } }
                .onCompletion {
                    _loggingOut.update { false }
                    // Runs on completion, so the caller is notified whether the logout succeeded
                    // or failed.
                    onLoggedOut()
                }
                .onStart {
                    _loggingOut.update { true }
                }
                .collect()
        }
    }
}
