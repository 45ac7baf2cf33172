/*
 * Decides whether a flow should retry after a failed subscription check, and suspends for
 * retryDelay before allowing the retry.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.utils.UnverifiedPredicateException
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class UnverifiedRetryPredicate(
    private val maxRetries: Long,
    private val retryDelay: Long
) {

    suspend fun shouldRetry(
        collector: FlowCollector<CachableResultWrapper<out ResultWrapper.DataResult<ProfileEntity?>>>,
        error: Throwable,
        attempt: Long
    ): Boolean {
        // A non-positive maxRetries means retrying without limit
        val shouldRetry = if (maxRetries - 1 >= 0) {
            // Attempts count from zero. With maxRetries 3, attempts 0 and 1 retry and attempt 2
            // stops, giving three collections in all. Other error types never retry.
            attempt < maxRetries - 1 && error is UnverifiedPredicateException
        } else {
            error is UnverifiedPredicateException
        }
        if (shouldRetry) {
            // The delay runs only when a retry is allowed, so a final failure returns at once.
            delay(retryDelay)
        }
        return shouldRetry
    }
}
