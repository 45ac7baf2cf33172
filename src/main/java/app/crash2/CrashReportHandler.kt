/*
 * Uncaught-exception handler that saves a crash report when any throwable in the cause chain has a
 * frame accepted by InternalUtils.isFacebookFrame. The companion later loads saved reports from
 * the instrument directory, keeps the valid ones, sorts them and posts at most five as one
 * "crash_reports" batch. The sorted list is passed to FileDeleteCallback.
 */
package app.crash2

import analysis.ExceptionAnalyzer
import app.callbacks.InternalUtils
import kotlin.math.min
import net.melsatia.ErrorReporter
import net.melsatia.ReportFileFilter
import org.json.JSONArray
import util.Utility

internal class CrashReportHandler(
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        var isFacebookStack = false
        var previous: Throwable? = null
        var cause: Throwable? = e

        // Walks the cause chain until a stack frame of the SDK is found
        while (cause != null && cause !== previous && !isFacebookStack) {
            val stackTrace = cause.stackTrace
            for (element in stackTrace) {
                if (InternalUtils.isFacebookFrame(element)) {
                    isFacebookStack = true
                    break
                }
            }

            // Remembering the last throwable ends the loop when a cause points to itself, since
            // cause === previous then.
            previous = cause
            cause = cause.cause
        }
        if (isFacebookStack) {
            ExceptionAnalyzer.analyze(e)
            ErrorReporter.Builder.build(e, ErrorReporter.Type.CrashReport).save()
        }

        // Runs whether or not a report was saved; with no default handler the exception goes no
        // further here.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object Companion {
        var instance: CrashReportHandler? = null

        fun sendCrashReports() {
            // Returns before any file is read when reporting is restricted.
            if (Utility.isReportingRestricted()) {
                return
            }

            val instrumentDirectory = InternalUtils.getInstrumentDirectory()
            val instrumentFiles = instrumentDirectory?.listFiles(ReportFileFilter()) ?: emptyArray()
            val reporters = instrumentFiles.map { ErrorReporter.Builder.load(it) }.filter { it.isValid() }
            // Reports without a timestamp come first, then the newest, so these fill the five
            // slots first.
            val sorted = reporters.sortedWith(TimestampComparator())

            // At most five reports are sent at once
            val limit = min(sorted.size, 5)
            val data = JSONArray()
            for (i in 0 until limit) {
                data.put(sorted[i])
            }

            InternalUtils.postInstrumentsBatch("crash_reports", data, FileDeleteCallback(sorted))
        }
    }
}
