/*
 * Runs one of two tasks chosen by a, casting b and c to the types that task needs. Value 0 hands a
 * Context to j_2.l. Any other value processes a ReflectionWorker's events with a given event,
 * unless CrashShieldTracker already tracks that worker class.
 */
package com.batch.android.m0

import android.content.Context
import crash.CrashShieldTracker
import reflect.ReflectionEvent
import reflect.ReflectionWorker

/** Runnable that performs one of several tasks, selected by [a]. */
class r_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {

    override fun run() {
        when (a) {
            0 -> j_2.l(b as j_2, c as Context)
            else -> {
                val reflectionWorker = b as ReflectionWorker
                val reflectionEvent = c as ReflectionEvent
                if (!CrashShieldTracker.isTracked(ReflectionWorker::class.java)) {
                    try {
                        // Passes a copy of the worker's events, and any throwable is reported
                        // instead of rethrown.
                        reflectionWorker.processEvents(ArrayList(reflectionWorker.events), reflectionEvent)
                    } catch (e: Throwable) {
                        CrashShieldTracker.reportError(ReflectionWorker::class.java, e)
                    }
                }
            }
        }
    }
}
