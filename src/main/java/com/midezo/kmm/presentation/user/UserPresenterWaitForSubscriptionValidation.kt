/*
 * Reloads the user profile with retries to confirm a subscription, posting every callback on the
 * UI dispatcher: first an unvalidated state, then any read errors, and finally whether a profile
 * was obtained, along with that profile.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.Constants
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.presentation.uiDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

suspend fun CoroutineScope.waitForSubscriptionValidation(
    presenter: UserPresenter,
    onSubscriptionValidated: (Boolean) -> Unit,
    onProfileLoaded: (ProfileEntity) -> Unit,
    onError: (Throwable) -> Unit
) {
    var validatedProfile: ProfileEntity? = null

    launch(uiDispatcher) {
        onSubscriptionValidated(false)
    }

    // Retries loading the user up to 6 times, waiting between attempts
    presenter
        .loadUser()
        .retryWhile(6, Constants.SUBSCRIPTION_VALIDATION_DELAY)
        .onCompletion {
            // onCompletion also runs after a failure or cancellation, so the final status is
            // posted in those cases too.
            launch(uiDispatcher) {
                onSubscriptionValidated(validatedProfile != null)
                validatedProfile?.let(onProfileLoaded)
            }
        }
        .collect { result ->
            runCatching { result.data }
                .onSuccess { profile -> validatedProfile = profile }
                .onFailure { throwable -> launch(uiDispatcher) { onError(throwable) } }
        }
}
