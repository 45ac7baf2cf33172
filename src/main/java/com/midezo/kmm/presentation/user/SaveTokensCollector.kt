/*
 * Builds tokens from the three strings given at construction, saves them through the user manager,
 * then emits them, so the save finishes before the collector sees them.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.auth.Auth0Tokens
import kotlinx.coroutines.flow.FlowCollector

class SaveTokensCollector(private val accessToken: String,
                          private val refreshToken: String,
                          private val openIdToken: String,
                          private val presenter: UserPresenter
    ) {
    suspend operator fun invoke(collector: FlowCollector<Auth0Tokens>) {
        val tokens = Auth0Tokens(accessToken, refreshToken, openIdToken)
        presenter.userManager.saveTokens(tokens)
        collector.emit(tokens)
    }
}
