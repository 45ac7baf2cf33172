// Stand-in for the purchase SDK's coroutine scopes (not served by any registry): only the members
// the project's SDK files use.
package io.fenteno.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** A scope of the SDK's own: its coroutines run on [job], off the main thread. */
interface PLYCoroutineScope : CoroutineScope {
    val job: Job
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Default
}

/** The SDK's process-wide scope. */
val fentenoScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
