/*
 * Launches a cached query with the usual loading, item, error and completion callbacks, and also
 * reports tracking data taken from results passed through onEachSuccess. The tracking data is
 * captured in a local variable and handed to onTrackingData once, just before the caller's
 * onCompletion runs.
 */
package com.midezo.kmm.utils

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.tracking.isNotEmpty
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.presentation.PresenterScope
import kotlinx.coroutines.Job

object PresenterScopeUtils {
    inline fun <reified T : ResultWrapper> PresenterScope.invokeCachableWithTracking(
        query: ResultFlow<T>,
        noinline onLoading: (Boolean) -> Unit,
        noinline onEach: (T) -> Unit,
        noinline onTrackingData: (TrackingEntity?) -> Unit,
        noinline onError: (Throwable) -> Unit,
        noinline onCompletion: () -> Unit
    ) : Job {
        // Last non-empty tracking data seen, handed over once the flow completes
        var trackingData: TrackingEntity? = null

        return query
            .onEachSuccess {
                // Empty tracking never overwrites earlier data, so the last non-empty value wins;
                // null is passed if none arrived.
                if (it.tracking.isNotEmpty()) {
                    trackingData = it.tracking
                }
            }
            .invokeCachable(
                onLoading = onLoading,
                onEach = onEach,
                onError = onError,
                onCompletion = {
                    onTrackingData.invoke(trackingData)
                    onCompletion.invoke()
                }
            )
    }
}
