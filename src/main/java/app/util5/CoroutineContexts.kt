/*
 * Builds shared coroutine contexts that pair each standard dispatcher with one exception handler.
 * Root coroutines launched in these contexts send their uncaught failures to the logs.
 */
package app.util5

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Uncaught failures in root coroutines go to MelsadexLog and also to SumoLogger when an instance
 * exists.
 */
private class UncaughtExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MelsadexLog.e("CoroutineExceptionHandler", "Uncaught exception in coroutine", exception)
        // When latestInstance is null, only MelsadexLog receives the failure.
        SumoLogger.latestInstance?.apply {
            logError("CoroutineExceptionHandler", "Uncaught exception in coroutine", exception)
        }
    }
}

object CoroutineContexts {
    /**
     * All four contexts share this single handler instance.
     */
    private val handler = UncaughtExceptionHandler()

    val mainContext = Dispatchers.Main + handler
    val defaultContext = Dispatchers.Default + handler
    val unconfinedContext = Dispatchers.Unconfined + handler
    val ioContext = Dispatchers.IO + handler
}
