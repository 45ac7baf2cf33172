/*
 * Chains crash handling: each uncaught throwable goes first to CrashReporter.reportCrash and then
 * to the previous default handler, so the platform's usual crash handling still follows the
 * report.
 */
package app.crash

import tv.melsadex.sdk.utils.logger.MelsadexLog

internal class CrashExceptionHandler(
    private val crashReporter: CrashReporter,
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        try {
            try {
                crashReporter.reportCrash(e)
            } catch (e: Exception) {
                MelsadexLog.e("MelsadexUncaughtExceptionHandler", "An error occurred in the uncaught exception handler",e)
            }
        } catch (t: Throwable) {
            MelsadexLog.d("MelsadexUncaughtExceptionHandler", "MelsadexCrashReporter completed exception processing. Invoking default exception handler." )
            // An Error thrown while reporting lands here; the original crash e is still passed on
            // before t is rethrown.
            defaultHandler?.uncaughtException(thread, e)
            throw t
        }
        MelsadexLog.d("MelsadexUncaughtExceptionHandler", "MelsadexCrashReporter completed exception processing. Invoking default exception handler." )
        defaultHandler?.uncaughtException(thread, e)
    }
}
