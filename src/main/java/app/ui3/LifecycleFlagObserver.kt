/*
 * Mirrors a lifecycle into a shared flag: ON_DESTROY sets it false and every other event sets it
 * back to true.
 */
package app.ui3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class LifecycleFlagObserver(private val flag: Ref.BooleanRef) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val isDestroyed = event == Lifecycle.Event.ON_DESTROY
        flag.element = !isDestroyed
    }
}
