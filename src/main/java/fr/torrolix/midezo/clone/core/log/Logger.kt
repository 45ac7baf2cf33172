package fr.torrolix.midezo.clone.core.log

import android.util.Log
import androidx.annotation.IntDef
import fr.torrolix.midezo.clone.core.log.appender.Appender
import fr.torrolix.midezo.clone.core.log.formatter.Formatter
import fr.torrolix.midezo.clone.core.log.formatter.SafeFormatter
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import logging.DebugLogger

/**
 * A very basic, synchronized logger that posts messages to a list of appenders.
 */
object Logger {

    /**
     * Log level.
     */
    @IntDef(Log.ASSERT, Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class LogLevel

    /**
     * Access to the list of appenders.
     */
    @PublishedApi
    internal val APPENDERS: MutableList<Appender> = ArrayList()

    /**
     * Volatile so that a formatter set on one thread is seen by threads already dispatching,
     * without locking.
     */
    @Volatile
    private var _formatter: SafeFormatter = SafeFormatter(DebugLogger())

    /**
     * This returns the SafeFormatter wrapper, not the instance passed to setFormatter.
     */
    val formatter: Formatter
        get() = _formatter

    /**
     * Dispatch a loggable message to the appenders. This method will first ask all the appenders if
     * they are loggable for [level]. Once an appender confirms that the message is loggable it
     * will pass on the formatted message and [t] (if not null) to their destination, together with
     * the [level].
     *
     * @param level  Message level (one of [LogLevel])
     * @param t      Throwable instance, if any
     * @param caller Message to format
     * @param args   Arguments for message formatting
     */
    @JvmStatic
    private fun dispatch(@LogLevel level: Int,
                         t: Throwable?,
                         caller: String?,
                         vararg args: Any?) {

        // The message is formatted lazily and at most once per call. It is formatted only when at
        // least one appender accepts the level, so when none does, formatting never runs.
        var formattedMessage: String? = null

        for (appender in synchronized(APPENDERS) { APPENDERS.toList() }) {
            if (appender.isLoggable(level)) {

                // Ask the formatter to format the message
                if (formattedMessage == null) {
                    formattedMessage = _formatter.format(t, caller, *args)

                    // If format did not succeed, stop here.
                    if (formattedMessage == null || formattedMessage.isEmpty()) {
                        // An empty or null result aborts the whole dispatch. Formatting happens at
                        // the first appender that accepts the level, so no appender receives the
                        // message.
                        return
                    }
                }

                // Every accepting appender receives the same formatted string and the same
                // throwable.
                appender.log(level, formattedMessage, t)
            }
        }
    }

    /**
     * Simple add.
     *
     * @param appender Appender to add
     */
    @JvmStatic
    fun add(appender: Appender) {
        // Duplicates are not checked: an appender added twice receives each message twice.
        synchronized(APPENDERS) {
            APPENDERS.add(appender)
        }
    }

    /**
     * Affect a level to a value.
     *
     * @param priority Log level
     * @return The level name.
     */
    @JvmStatic
    fun findLevelName(@LogLevel priority: Int): String {
        // VERBOSE is labelled TRACE and ASSERT is labelled WTF. Any other value gives an empty
        // string.
        return when (priority) {
            Log.ASSERT -> "WTF"

            Log.ERROR -> "ERROR"

            Log.WARN -> "WARN"

            Log.INFO -> "INFO"

            Log.DEBUG -> "DEBUG"

            Log.VERBOSE -> "TRACE"

            else -> ""
        }
    }

    /**
     * Access to all the configured appenders that match the [Class] specified in parameter.
     *
     * @param jClass Appender class/interface to look for
     * @return The list of matching appenders (can be empty)
     */
    @JvmStatic
    fun <T : Appender> findOfType(jClass: Class<T>): List<T> =
            // Get all the appenders that match the specified class or interface
            APPENDERS.filterIsInstance(jClass)

    /**
     * Access to all the configured appenders of type [T].
     */
    inline fun <reified T : Appender> filterInstances(): List<T> = APPENDERS.filterIsInstance<T>()

    /**
     * Log a [LogLevel.DEBUG] message. The final message is built with a
     * classic [String.format] call.
     *
     * @param message Message to log
     * @param args    Formatting arguments (optional)
     */
    @JvmStatic
    fun debug(message: String, vararg args: Any) {
        dispatch(Log.DEBUG, null, message, *args)
    }

    /**
     * Log a [LogLevel.ERROR] message. The final message is built with a classic
     * [String.format] call, then passed, together with [throwable], to the appenders.
     *
     * @param message   Message to log
     * @param throwable Throwable instance, if any
     * @param args      Formatting arguments (optional)
     */
    @JvmStatic
    @JvmOverloads
    fun error(message: String? = null, throwable: Throwable? = null, vararg args: Any?) {
        // The message may be null. Whether anything is logged then depends on the formatter
        // returning a non-empty string.
        dispatch(Log.ERROR, throwable, message, *args)
    }

    /**
     * Log an [LogLevel.INFO] message. The final message is built with a classic
     * [String.format] call.
     *
     * @param message Message to log
     * @param args    Formatting arguments (optional)
     */
    @JvmStatic
    fun info(message: String, vararg args: Any) {
        dispatch(Log.INFO, null, message, *args)
    }

    /**
     * Removes all appenders from the logger.
     */
    @JvmStatic
    fun removeAllAppenders() {
        synchronized(APPENDERS) {
            APPENDERS.clear()
        }
    }

    @JvmStatic
    fun setFormatter(value: Formatter) {
        // Every formatter is wrapped, so _formatter is always a SafeFormatter, the same as the
        // default.
        _formatter = SafeFormatter(value)
    }

    /**
     * Log a [LogLevel.VERBOSE] message. The final message is built with a classic
     * [String.format] call.
     *
     * @param message Message to log
     * @param args    Formatting arguments (optional)
     */
    @JvmStatic
    fun trace(message: String, vararg args: Any) {
        dispatch(Log.VERBOSE, null, message, *args)
    }

    /**
     * Log a [LogLevel.WARN] message. The final message is built with a classic
     * [String.format] call, then passed, together with [throwable], to the appenders.
     *
     * @param message   Message to log
     * @param throwable Throwable instance, if any
     * @param args      Arguments for message formatting
     */
    @JvmStatic
    @JvmOverloads
    fun warn(message: String? = null, throwable: Throwable? = null, vararg args: Any?) {
        dispatch(Log.WARN, throwable, message, *args)
    }

    /**
     * Log a [LogLevel.WTF] message. The final message is built with a classic
     * [String.format] call, then passed, together with [throwable], to the appenders.
     *
     * @param message   Message to log
     * @param throwable Throwable instance, if any
     * @param args      Formatting arguments (optional)
     */
    @JvmStatic
    fun wtf(message: String? = null, throwable: Throwable? = null, vararg args: Any?) {
        // wtf logs at Log.ASSERT, which findLevelName labels "WTF".
        dispatch(Log.ASSERT, throwable, message, *args)
    }
}
