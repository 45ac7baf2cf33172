/*
 * Listens for a view's window attach and detach. On attach it marks the view attached and enqueues
 * the pending request with that request's own image loader. On detach it cancels that request's
 * job and unregisters its lifecycle observers, but it keeps the request stored.
 */
package app.viewtarget

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.Job

class ViewTargetAttachListener(val view: View) : View.OnAttachStateChangeListener {

    var requestJob: Job? = null
    var imageJob: ImageJob? = null
    var isAttached = false
    var request: ViewTargetRequestManager? = null

    override fun onViewAttachedToWindow(v: View) {
        // With no pending request, attach does nothing and isAttached is left unchanged.
        val request = request ?: return
        isAttached = true
        request.imageLoader.enqueue(request.requestDelegate)
    }

    override fun onViewDetachedFromWindow(v: View) {
        val previousRequestManager = request
        if (previousRequestManager != null) {
            previousRequestManager.job.cancel(null)
            (previousRequestManager.target as? DefaultLifecycleObserver)?.let { previousRequestManager.lifecycle.removeObserver(it) }
            previousRequestManager.lifecycle.removeObserver(previousRequestManager)
        }
    }
}
