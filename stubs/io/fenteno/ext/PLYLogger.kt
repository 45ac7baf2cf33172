// Stand-in for the purchase SDK's logger (not served by any registry): only the members the
// project's SDK files call; writes to the Android log at or above Fenteno.logLevel.
package io.fenteno.ext

import android.util.Log

enum class PLYEnvironment { PRODUCTION, SANDBOX }

object PLYLogger {
    private const val TAG = "Fenteno"

    fun log(message: String, throwable: Throwable? = null, level: LogLevel = LogLevel.DEBUG) {
        if (level < Fenteno.logLevel) return
        when (level) {
            LogLevel.DEBUG -> Log.d(TAG, message, throwable)
            LogLevel.INFO -> Log.i(TAG, message, throwable)
            LogLevel.WARN -> Log.w(TAG, message, throwable)
            LogLevel.ERROR -> Log.e(TAG, message, throwable)
        }
    }

    fun internalLog(message: String, throwable: Throwable? = null, level: LogLevel = LogLevel.DEBUG) = log(message, throwable, level)

    fun d(message: String) = log(message)

    fun e(message: String, throwable: Throwable? = null) = log(message, throwable, LogLevel.ERROR)
}
