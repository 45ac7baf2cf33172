package ui.base

import com.midezo.kmm.logic.tracking.TrackingEntity

/**
 * A wrapper for state of any item that can be loaded (for example, pagination can be applied or remotely fetched data)
 * @param loading : a flag indicating if the item is currently being loaded or added more elements (loader should be visible)
 * @param data : the effective data held by the state, should be nullable and set to null in case nothing has been loaded yet
 */
data class LoadableState<out T>(
    val loading: Boolean,
    val data: T?,
    val trackingData: TrackingEntity? = null,
) {

    /**
     * Creates a new state by keeping old tracking data info
     */
    fun copyState(loading: Boolean = this.loading, data: @UnsafeVariance T? = this.data, trackingData: TrackingEntity? = this.trackingData): LoadableState<T> {
        // Any argument left out keeps this state's value, including trackingData.
        return LoadableState(loading, data, trackingData)
    }

    /**
     * Not loading and without tracking data.
     */
    constructor(data: T?) : this(
        false,
        data,
    )

    companion object {
        // Not loading, with null data. Because T is covariant, it fits any LoadableState.
        val EMPTY = LoadableState<Nothing>(null)
    }
}
