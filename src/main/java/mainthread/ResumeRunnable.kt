/*
 * Runnable that resumes the stored continuation with Unit on the thread running it, without
 * dispatching again.
 */
package mainthread

import coroutines.CancellableContinuation

class ResumeRunnable(private val continuation: CancellableContinuation<Unit>,
                     private val dispatcher: HandlerContext) : Runnable {
    override fun run() {
        with(continuation) {
            dispatcher.resumeUndispatched(Unit)
        }
    }
}
