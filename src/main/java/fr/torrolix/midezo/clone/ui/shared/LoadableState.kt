/*
 * Pairs a loading flag with optional data and tracking information.
 */
package fr.torrolix.midezo.clone.ui.shared

import com.midezo.kmm.logic.tracking.TrackingEntity

data class LoadableState<T>(
    val loading: Boolean,
    val data: T?,
    val trackingData: TrackingEntity? = null,
) {
    companion object {
        /**
         * A single star-projected instance that is neither loading nor holding data.
         */
        val idle: LoadableState<*> = LoadableState(
            loading = false,
            data = null,
        )
    }
}
