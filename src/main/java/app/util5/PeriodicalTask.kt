/*
 * Repeatedly runs a callback on the main dispatcher through one coroutine job. start creates the
 * job only when no active job exists, and stop cancels it.
 */
package app.util5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PeriodicalTask(private val callback: () -> Unit) {
    private var job: Job? = null

    fun start() {
        val currentJob = job
        // While the loop is running, start does nothing, so repeated calls don't launch a second
        // loop.
        if (currentJob?.isActive == true) {
            return
        }

        // Invokes the callback every 250 ms on the main context until stopped.
        job = CoroutineScope(CoroutineContexts.mainContext).launch {
            while (true) {
                callback()
                delay(250)
            }
        }
    }

    fun stop() {
        // Cancellation takes effect at the delay suspension. The job reference is kept, but
        // isActive turns false, which lets start launch a new loop.
        job?.cancel()
    }
}
