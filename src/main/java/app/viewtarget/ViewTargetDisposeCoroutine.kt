/*
 * Coroutine body that disposes a view's pending request. It cancels that request's job, removes
 * the request and its target from the lifecycle, and then empties the listener's request slot so
 * that a later attach enqueues nothing.
 */
package app.viewtarget

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.CoroutineScope

class ViewTargetDisposeCoroutine(val target: ViewTargetAttachListener) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val target = target
        val previousRequestManager = target.request
        if (previousRequestManager != null) {
            previousRequestManager.job.cancel(null)
            (previousRequestManager.target as? DefaultLifecycleObserver)?.let { previousRequestManager.lifecycle.removeObserver(it) }
            previousRequestManager.lifecycle.removeObserver(previousRequestManager)
        }
        target.request = null
    }
}
