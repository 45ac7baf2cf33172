/*
 * Ties one image request to its target view and lifecycle. start registers this object (and the
 * target, if it observes lifecycles) and replaces whatever request the view's attach listener
 * held, cancelling that one first. restart on a detached view stores this request as the pending
 * one and throws CancellationException, so ViewTargetAttachListener can enqueue it once the view
 * attaches. onDestroy cancels any earlier disposal job and schedules a new one on the main thread.
 */
package app.viewtarget

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.image.AnimatableImageObserver
import app.imageloader.ImageLoader
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lifecycle.LifecycleObserverDefaults
import util.ViewUtils

class ViewTargetRequestManager(
    val imageLoader: ImageLoader,
    val requestDelegate: ImageRequest,
    val target: AnimatableImageObserver,
    val lifecycle: Lifecycle,
    val job: Job,
) : TaggedCallback {

    /** Fails if the view is detached, leaving this as the view's pending request. */
    override fun restart() {
        // An attached view needs no deferral, so the listener is left untouched.
        if (target.imageView.isAttachedToWindow) return

        val listener = ViewUtils.getRequestManager(target.imageView)
        val previousRequestManager = listener.request
        if (previousRequestManager != null) {
            previousRequestManager.job.cancel(null)
            (previousRequestManager.target as? DefaultLifecycleObserver)?.let { previousRequestManager.lifecycle.removeObserver(it) }
            previousRequestManager.lifecycle.removeObserver(previousRequestManager)
        }
        listener.request = this

        // Throwing ends the current run, but the stored request survives for the next attach.
        throw CancellationException("'ViewTarget.view' must be attached to a window.")
    }

    override fun onStart(owner: LifecycleOwner) {
        LifecycleObserverDefaults.onStart(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        LifecycleObserverDefaults.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        LifecycleObserverDefaults.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        val listener = ViewUtils.getRequestManager(target.imageView)
        // Locking the listener keeps the cancel-and-replace of requestJob from interleaving with
        // other code synchronized on the same listener.
        synchronized(listener) {
            val currentJob = listener.requestJob
            if (currentJob != null) {
                currentJob.cancel(null)
            }

            // Dispose the current request on the main thread.
            listener.requestJob = GlobalScope.launch(Dispatchers.Main.immediate, block = ViewTargetDisposeCoroutine(listener))
            // The image job is dropped at once, while the request itself is only cleared later by
            // the launched coroutine.
            listener.imageJob = null
        }
    }

    override fun complete() {}

    override fun start() {
        lifecycle.addObserver(this)
        if (target is DefaultLifecycleObserver) {
            // Removing before adding re-registers the target after this manager, even if the
            // target was already observing.
            lifecycle.removeObserver(target)
            lifecycle.addObserver(target)
        }

        val listener = ViewUtils.getRequestManager(target.imageView)
        val previousRequestManager = listener.request
        if (previousRequestManager != null) {
            previousRequestManager.job.cancel(null)
            (previousRequestManager.target as? DefaultLifecycleObserver)?.let { previousRequestManager.lifecycle.removeObserver(it) }
            previousRequestManager.lifecycle.removeObserver(previousRequestManager)
        }
        listener.request = this
    }
}
