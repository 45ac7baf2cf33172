/*
 * Extends the base flow for Int values, reading the current value and updating it while holding
 * this object's monitor.
 */
package flow

import wd.a_2
import xd.U_2
import xd.d0_2

class MutableIntFlow(
    replay: Int,
    extraBufferCapacity: Int,
    onBufferOverflow: a_2
) : U_2<Int>(
    replay, extraBufferCapacity, onBufferOverflow
), d0_2<Int> {

    // Last replayed element, read from the ring buffer
    override val value: Int
        get() = synchronized(this) {
            // The !! throws if h is unset, and the mask wraps the index only when the array length
            // is a power of two.
            val buffer = h!!
            (buffer[(i + (o() + k - i).toInt() - 1L).toInt() and (buffer.size - 1)] as Number).toInt()
        }

    fun addToValue(plusValue: Int) {
        // Holding the lock across both the read and the call to b keeps other synchronized readers
        // and adders from interleaving.
        synchronized(this) {
            b(value + plusValue)
        }
    }
}
