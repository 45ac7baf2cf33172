/*
 * Chains the register request through SignUpResultStep and a cachable-result mapping, then wraps
 * it in a ResultFlow with the JUST_ASYNC policy. Unlike login, failures and emissions go to
 * StoryErrorHandler and StoryCallback built with mode 1 on this state, and SignUpFlagCoroutine is
 * passed to the collector with the flow.
 */
package authentication

import cache.flow.CacheFlowSource
import app.cache.strategy.CachePolicy
import app.stories.StoryCallback
import app.stories.StoryErrorHandler
import app.user.api.RegisterContinuation
import app.user.presenter.SignUpResultStep
import coroutines.CoroutineRunner
import fr.torrolix.midezo.clone.ui.authentication.LoginState
import fr.priralin.kmm.core.cache.MapToCachableResultLambda
import fr.priralin.kmm.core.cache.ResultFlow
import xd.S_2
import xd.m_2
import xd.n_2

/**
 * Signs up with the entered email and password and collects the result.
 */
suspend fun LoginState.SignUpCoroutine() {
    // Email and password are read once, so later edits do not change this request.
    val emailValue = email.value
    val passwordValue = password.value
    val presenter = userPresenter
    val api = presenter.api
    val source = CoroutineRunner.chain(
        SignUpResultStep(presenter, null),
        n_2(
            CacheFlowSource(S_2(RegisterContinuation(api, emailValue, passwordValue, null))),
            MapToCachableResultLambda(3, null)
        )
    )
    val pe = ResultFlow(source, CachePolicy.JUST_ASYNC)
        .catchInter(StoryErrorHandler(this@SignUpCoroutine, 1))
        .onEachInter(StoryCallback(this@SignUpCoroutine, 1))
    CoroutineRunner.collectAll(m_2({ SignUpFlagCoroutine() }, pe))
}
