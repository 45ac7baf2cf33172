/*
 * Runs billing reconnection attempts and delayed task retries on coroutines. Connection retries
 * run as one job on a shared IO scope with a supervisor job, so a failed job does not stop later
 * launches. The job is held in a volatile field, so cancellation and later calls see the current
 * loop. Task retries run on the caller's scope instead.
 */
package io.fenteno.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import io.fenteno.ext.PLYLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

internal object RetryPolicy {
    private val retryCounter = AtomicInteger(1)

    @Volatile
    private var retryJob: Job? = null

    private const val MAX_RETRY = 5
    private const val BASE_DELAY_MILLIS = 1000L
    private const val TASK_DELAY_MILLIS = 2000L
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Cancel the connection retry policy.
     */
    fun cancelConnectionRetryPolicy() {
        retryJob?.cancel()
        retryJob = null
        PLYLogger.d("[RetryPolicy] Connection retry cancelled.")
    }

    /**
     * The connection retry policy.
     */
    fun connectionRetryPolicy(block: () -> Unit) {
        // Only one retry loop runs at a time; a call made while one is active is dropped and its
        // block never runs.
        if (retryJob?.isActive == true) {
            PLYLogger.d("[RetryPolicy] Connection retry already in progress.")
            return
        }
        retryJob = coroutineScope.launch {
            // Runs the block five times, each after a one-second wait, about 5000 ms in all. It
            // does this whether or not an earlier attempt connected; only cancellation stops it
            // early.
            repeat(MAX_RETRY) { retryCount ->
                PLYLogger.d("[RetryPolicy] Connection retry attempt: ${retryCount + 1}. Waiting for $BASE_DELAY_MILLIS ms.")
                delay(BASE_DELAY_MILLIS)
                block()
            }
            PLYLogger.d("[RetryPolicy] Maximum connection retry attempts reached. Stopping.")
        }
    }

    /**
     * Reset the connection retry counter.
     */
    fun resetConnectionRetryPolicyCounter() {
        retryCounter.set(1)
        PLYLogger.d("[RetryPolicy] Connection retry counter reset to 1.")
    }

    /**
     * Retry the task only once.
     */
    internal fun taskExecutionRetryPolicy(
        billingClient: BillingClient,
        listener: BillingClientStateListener,
        scope: CoroutineScope,
        task: () -> Unit,
    ) {
        scope.launch {
            // If the client is not ready, starts connecting, waits two seconds, then runs the task
            // once without checking whether the connection succeeded.
            if (billingClient.isReady) task()
            else {
                billingClient.startConnection(listener)
                delay(TASK_DELAY_MILLIS)
                task()
            }
        }
    }
}
