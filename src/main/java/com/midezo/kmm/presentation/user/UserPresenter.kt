/*
 * Connects user-facing callers to account logic by building each action (login, social login,
 * register, saving tokens, logout, password reset, loading the current user) as a cold flow. Each
 * flow runs the account call, passes on its first Failure unchanged, and otherwise reloads the
 * profile and/or the menu, topic preferences and push tags before wrapping the result in a
 * ResultFlow. loadUserData and loadAnonymousUserData are the shared building blocks that most
 * actions end in. The callback overloads and waitForSubscriptionValidation start work through the
 * presenter's single scope, which destroy() cancels.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.auth.Auth0Tokens
import com.midezo.kmm.auth.Authenticator
import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleManager
import com.midezo.kmm.logic.menu.MenuManager
import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.logic.user.ProfileManager
import com.midezo.kmm.logic.user.UserManager

import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.presentation.PresenterScope

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

class UserPresenter(
    val userManager: UserManager,
    private val profileManager: ProfileManager,
    private val topicManager: TopicManager,
    private val articleManager: ArticleManager,
    private val menuManager: MenuManager
) {

    /**
     * Lazily created on first use, so calling destroy() before anything else creates the scope
     * only to cancel it. Coroutines launched in a cancelled scope are cancelled at once, so a
     * destroyed presenter does no further work through it.
     */
    private val scope: PresenterScope by lazy { PresenterScope() }

    val lastSessionMail: String? get() = userManager.lastSessionMail

    fun clearLastSessionMail() {
        userManager.lastSessionMail
    }

    fun destroy() {
        // The scope stays cancelled, so this is meant to be the last call on the presenter.
        scope.cancel("Destroyed")
    }

    fun waitForSubscriptionValidation(
        onLoading: (isLoading: Boolean) -> Unit,
        onError: (throwable: Throwable) -> Unit,
        onCompletion: (ProfileEntity) -> Unit,
    ): Job {
        // If the profile result is a Success whose data is null, neither onError nor onCompletion
        // is called. onLoading(false) runs only after loadUserData completes normally, so it is
        // skipped if collection throws or the Job is cancelled.
        return scope.launch {
            onLoading(true)
            loadUserData().collect { result ->
                if (result is CachableResultWrapper.Failure) {
                    onError(result.throwable)
                } else if (result is CachableResultWrapper.Success) {
                    result.data.data?.let(onCompletion)
                }
            }
            onLoading(false)
        }
    }

    // Menu, topic preferences and available push tags, needed whether or not a user is signed in
    private fun loadAnonymousUserData(): Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> =
        combine(
            menuManager.getMenu(StrategyType.JUST_ASYNC),
            topicManager.getTopicPreferences(StrategyType.JUST_ASYNC),
            profileManager.getAvailablePushTags(StrategyType.JUST_ASYNC)
        ) { _, _, _ ->
            @Suppress("UNCHECKED_CAST")
            CachableResultWrapper.Success(false, true, ResultWrapper.DataResult.create<ProfileEntity?>(null) as ResultWrapper.DataResult<ProfileEntity>)
        }

    /**
     * A profile Failure is emitted as is and ends that branch. Any other result waits for the
     * anonymous data and re-emits the same profile result once for each combined emission, so one
     * profile result can reach the caller more than once. flatMapConcat finishes the inner flow
     * for one profile emission before handling the next.
     */
    private fun loadUserData(): Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> =
        profileManager.getProfile(StrategyType.JUST_ASYNC)
            .flatMapConcat { profileResult ->
                when (profileResult) {
                    is CachableResultWrapper.Failure -> flowOf(profileResult)
                    else -> loadAnonymousUserData().map { profileResult }
                }
            }

    fun loadUser(): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> {
        // Signed-out users skip the profile fetch entirely and get only the anonymous data.
        if (!profileManager.isConnected()) {
            SharedLogger.debug("[UserPresenter] loadUser: user is not connected, loading anonymous user data")
            // combine waits until the menu, topic preferences and push tags have each emitted at
            // least once. It ignores their values and emits a Success carrying null data, so
            // callers see that the data is loaded but there is no profile.
            return ResultFlow.toResultFlow(loadAnonymousUserData(), StrategyType.JUST_ASYNC)
        }
        return ResultFlow.toResultFlow(
            loadUserData()
                .flatMapConcat { profileResult ->
                    when (profileResult) {
                        is CachableResultWrapper.Failure -> {
                            // A failed profile load does not reach the caller. It is only logged
                            // here, and the caller receives the anonymous Success with null data
                            // instead.
                            SharedLogger.warn("[UserPresenter] loadUser: loadUserData failed", profileResult.throwable)
                            loadAnonymousUserData()
                        }
                        else -> {
                            // authenticateToLogora runs only when this flow is collected and
                            // before the profile is emitted. If it throws, the profile result is
                            // never emitted and the exception propagates.
                            flow {
                                userManager.authenticateToLogora()
                                emit(profileResult)
                            }
                        }
                    }
                }
                .map { it },
            StrategyType.JUST_ASYNC
        )
    }

    /**
     * The login result itself is never emitted. Callers see either the login Failure or the
     * results of loadUserData that follow a successful login.
     */
    fun login(
        email: String,
        password: String
    ): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> =
        ResultFlow.toResultFlow(
            CachableResultWrapper.mapToCachableResult(userManager.login(email, password), false)
                .flatMapConcat {
                    when (it) {
                        is CachableResultWrapper.Failure -> flowOf(it)
                        else -> loadUserData()
                    }
                },
            StrategyType.JUST_ASYNC
        )

    /**
     * Follows the same shape as login: a Failure from the social sign-in stops the chain, and
     * anything else is replaced by the loadUserData results.
     */
    fun loginSocial(
        token: String,
        social: Authenticator.Social
    ): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> =
        ResultFlow.toResultFlow(
            CachableResultWrapper.mapToCachableResult(userManager.loginSocial(token, social), false)
                .flatMapConcat {
                    when (it) {
                        is CachableResultWrapper.Failure -> flowOf(it)
                        else -> loadUserData()
                    }
                },
            StrategyType.JUST_ASYNC
        )

    /**
     * After a successful logout, the anonymous data is reloaded. Its Success with null data is
     * then cast only so that both branches fit the NoDataResult type.
     */
    @Suppress("UNCHECKED_CAST")
    fun logout(): ResultFlow<ResultWrapper.NoDataResult> =
        ResultFlow.toResultFlow(
            CachableResultWrapper.mapToCachableResult(userManager.logout(), false)
                .flatMapConcat { result ->
                    when (result) {
                        is CachableResultWrapper.Failure -> flowOf(result)
                        else -> loadAnonymousUserData()
                    }
                }
                .map { it as CachableResultWrapper<ResultWrapper.NoDataResult> },
            StrategyType.JUST_ASYNC
        )

    /**
     * Follows the same shape as login. A successful registration leads straight into loadUserData,
     * so the new account's profile is what gets emitted.
     */
    fun register(
        email: String,
        password: String
    ): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> =
        ResultFlow.toResultFlow(
            CachableResultWrapper.mapToCachableResult(userManager.register(email, password), false)
                .flatMapConcat {
                    when (it) {
                        is CachableResultWrapper.Failure -> flowOf(it)
                        else -> loadUserData()
                    }
                },
            StrategyType.JUST_ASYNC
        )

    /**
     * Each result from the reset call is wrapped as a Success. catch turns an exception thrown
     * upstream of it into a single Failure item and then completes, so errors reach the caller as
     * values instead of being thrown.
     */
    fun resetPassword(email: String): ResultFlow<ResultWrapper.NoDataResult> =
        ResultFlow.toResultFlow(
            userManager.resetPassword(email)
                .map<ResultWrapper.NoDataResult, CachableResultWrapper<ResultWrapper.NoDataResult>> {
                    CachableResultWrapper.Success(false, true, it)
                }
                .catch { error -> emit(CachableResultWrapper.Failure(false, true, error)) },
            StrategyType.JUST_ASYNC
        )

    fun saveTokens(
        accessToken: String,
        refreshToken: String,
        openIdToken: String,
    ): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> {
        // The flow is cold, so the tokens are saved only when the returned flow is collected. Unit
        // is emitted after saving so that a non-Failure item reaches applyNewTokens.
        val tokensFlow = flow {
            userManager.saveTokens(Auth0Tokens(
                accessToken = accessToken,
                refreshToken = refreshToken,
                openIdToken = openIdToken,
            ))
            emit(Unit)
        }
        return applyNewTokens(tokensFlow)
    }

    /**
     * If saving the tokens throws, the error is reported as a Failure by mapToCachableResult and
     * passed on. Otherwise the profile and anonymous data are reloaded through loadUserData.
     */
    @Suppress("UNCHECKED_CAST")
    private fun applyNewTokens(tokensFlow: Flow<Unit>): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> =
        ResultFlow.toResultFlow(
            CachableResultWrapper.mapToCachableResult(tokensFlow, false)
                .flatMapConcat {
                    when (it) {
                        is CachableResultWrapper.Failure -> flowOf(it)
                        else -> loadUserData()
                    }
                }
                .map { it as CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>> },
            StrategyType.JUST_ASYNC
        )

    /**
     * Delegates to the ResultFlow version of login. The lambda passes the profile to onEach only
     * when the item carries non-null data.
     */
    fun login(
        email: String,
        password: String,
        onLoading: (Boolean) -> Unit,
        onEach: (ProfileEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job = scope.invokeCachable(login(email, password), onLoading, { result -> result.data?.let(onEach) }, onError, onCompletion)

    fun loginSocial(
        token: String,
        social: Authenticator.Social,
        onLoading: (Boolean) -> Unit,
        onEach: (ProfileEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job = scope.invokeCachable(loginSocial(token, social), onLoading, { result -> result.data?.let(onEach) }, onError, onCompletion)

    fun register(
        email: String,
        password: String,
        onLoading: (Boolean) -> Unit,
        onEach: (ProfileEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job = scope.invokeCachable(register(email, password), onLoading, { result -> result.data?.let(onEach) }, onError, onCompletion)

    /**
     * onEach takes no argument, so the content of each logout item is discarded.
     */
    fun logout(
        onLoading: (Boolean) -> Unit,
        onEach: () -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job = scope.invokeCachable(logout(), onLoading, { onEach() }, onError, onCompletion)

    /**
     * As with logout, onEach gets no argument, so callers learn only that an item arrived, not
     * what it held.
     */
    fun resetPassword(
        email: String,
        onLoading: (Boolean) -> Unit,
        onEach: () -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job = scope.invokeCachable(resetPassword(email), onLoading, { onEach() }, onError, onCompletion)

    /**
     * Saves the tokens and loads the profile; onEach receives the profile only when the data is
     * non-null.
     */
    fun saveTokens(
        accessToken: String,
        refreshToken: String,
        openIdToken: String,
        onLoading: (Boolean) -> Unit,
        onEach: (ProfileEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job = scope.invokeCachable(
        saveTokens(accessToken, refreshToken, openIdToken),
        onLoading,
        { result -> result.data?.let(onEach) },
        onError,
        onCompletion
    )

    /**
     * When no user is connected, every item carries null data, so onEach is never called and only
     * onLoading, onError and onCompletion report progress.
     */
    fun loadUser(
        onLoading: (Boolean) -> Unit,
        onEach: (ProfileEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job = scope.invokeCachable(loadUser(), onLoading, { result -> result.data?.let(onEach) }, onError, onCompletion)

    companion object {
        // The instance comes from DI rather than the constructor, so the five managers are
        // supplied by DI's wiring.
        fun instantiate(): UserPresenter = DI.provideUserPresenter()
    }
}
