/*
 * On completion, passes itself to the lifecycle's c; on cancel, cancels the held job with null.
 */
package app.imagecache

import androidx.lifecycle.Lifecycle
import jobs.CancellableJob

class LifecycleCompletionObserver(
    private val lifecycle: Lifecycle,
    private val deferred: CancellableJob
) : PageFinder() {

    override fun complete() = lifecycle.c(this)

    override fun cancel() = deferred.cancel(null)
}
