/*
 * Provides a coroutine exception handler registered under the standard CoroutineExceptionHandler
 * key, so a coroutine context holding it sends uncaught failures to a handler that does nothing
 * with them.
 */
package imageloader

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ChainExceptionHandler(
    private val imageLoader: RealImageLoader
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Uncaught exceptions are ignored.
    }

}
