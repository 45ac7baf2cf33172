/*
 * Reports a passed subscription check by passing true to the result callback.
 */
package com.midezo.kmm.presentation.user

class SubscriptionValidatedNotifier(
    private val onResult: (Boolean) -> Unit
) {

    fun notifyValidated() {
        onResult(true)
    }
}
