/*
 * Chains the login request through LogInResultStep and a cachable-result mapping, then wraps it in
 * a ResultFlow with the JUST_ASYNC policy. Failures go to LoginErrorHandler and each emission to
 * ProfileResultHandler, both bound to this LoginState, and LogInFlagCoroutine is handed to the
 * collector with the flow.
 */
package authentication

import cache.flow.CacheFlowSource
import app.cache.strategy.CachePolicy
import app.user.api.LoginContinuation
import app.user.presenter.LogInResultStep
import coroutines.CoroutineRunner
import fr.torrolix.midezo.clone.ui.authentication.LoginState
import fr.priralin.kmm.core.cache.MapToCachableResultLambda
import fr.priralin.kmm.core.cache.ResultFlow
import xd.S_2
import xd.m_2
import xd.n_2

/**
 * Logs in with the entered email and password and collects the result.
 */
suspend fun LoginState.LogInCoroutine() {
    val emailValue = email.value
    val passwordValue = password.value
    val presenter = userPresenter
    val api = presenter.api
    val source = CoroutineRunner.chain(
        LogInResultStep(presenter, null),
        n_2(
            CacheFlowSource(S_2(LoginContinuation(api, emailValue, passwordValue, null))),
            MapToCachableResultLambda(3, null)
        )
    )
    val pe = ResultFlow(source, CachePolicy.JUST_ASYNC)
        .catchInter(LoginErrorHandler(this))
        .onEachInter(ProfileResultHandler(this))
    CoroutineRunner.collectAll(m_2({ LogInFlagCoroutine() }, pe))
}
