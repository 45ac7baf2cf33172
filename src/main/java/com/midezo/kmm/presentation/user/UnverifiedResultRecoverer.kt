/*
 * Recovers from a failed subscription gate by emitting the value carried inside an
 * UnverifiedPredicateException, so the last unverified result still reaches the collector. Any
 * other error is rethrown unchanged.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.utils.UnverifiedPredicateException
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class UnverifiedResultRecoverer {

    suspend fun recover(
        collector: FlowCollector<CachableResultWrapper<out ResultWrapper.DataResult<ProfileEntity?>>>,
        error: Throwable
    ) {
        if (error is UnverifiedPredicateException) {
            val data =
                error.data as? CachableResultWrapper<out ResultWrapper.DataResult<ProfileEntity?>> ?: throw error
            collector.emit(data)
        } else {
            throw error
        }
    }
}
