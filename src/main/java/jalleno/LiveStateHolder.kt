package jalleno

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * liveValue stays null and initialized false until some caller assigns them.
 */
internal object LiveStateHolder {
    var liveValue: LiveData<Int>? = null
    var initialized: Boolean = false
    var isCarConnected: Boolean = false

    /**
     * Hands each connection type that the live value emits to the callback.
     */
    class ObserverAdapter(private val callback: (Int) -> Unit) : Observer<Int> {
        override fun onChanged(value: Int) = callback(value)
    }
}
