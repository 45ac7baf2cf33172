/*
 * Runs a task on one background thread and hands its result to a callback posted to the Android
 * main thread. Tasks run one at a time, in the order they are submitted.
 */
package com.evdarix.reader.network

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

internal class BackgroundExecutor {

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T : Any> execute(inBackground: () -> T, inForeground: (T) -> Unit) {
        executor.execute {
            val result = inBackground()
            mainHandler.post { inForeground(result) }
        }
    }

    /**
     * Shuts the thread down when this object is garbage-collected.
     */
    protected fun finalize() {
        if (!executor.isShutdown) {
            executor.shutdown()
        }
    }
}
