/*
 * Passes on only those values whose profile has an active subscription. Any value that is not a
 * success, has a null profile or lacks the subscription is thrown as an
 * UnverifiedPredicateException that carries the value.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.utils.UnverifiedPredicateException
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveSubscriptionCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val result = value as CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity?>>
        // A wrapper that is not a Success counts as having no profile, so it also fails the check.
        val profile = if (result is CachableResultWrapper.Success) result.data.data else null
        if (profile != null && profile.hasActiveSubscription()
        ) {
            collector.emit(value)
        } else {
            throw UnverifiedPredicateException(value)
        }
    }
}
