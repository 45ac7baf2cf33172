package app.coroutines

import jalleno.FlowSource
import kotlinx.coroutines.flow.first

internal object CoroutineRunner {

    /**
     * Suspends until the source's flow holds a value and returns that first value.
     */
    suspend fun awaitFirst(source: FlowSource): Any? = source.flow.first()
}
