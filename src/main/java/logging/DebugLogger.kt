package logging

import fr.torrolix.midezo.clone.core.log.Logger
import fr.torrolix.midezo.clone.core.log.formatter.Formatter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import java.util.WeakHashMap

/**
 * Utility class used to help debugging.
 * It adds automatically the pattern [ClassName]:[Line Number] - [msg] : to the log message.
 *
 */
class DebugLogger : Formatter {

    private val className = Logger::class.java.canonicalName

    /**
     * Returns null only when both message and throwable are null. Args are applied only when
     * present, so a bare message containing '%' is not parsed as a format.
     */
    fun formatMessage(throwable: Throwable?, message: String?, vararg args: Any?): String? {
        var msg: String? = when {
            message == null && throwable == null -> return null
            message == null -> stackTraceToString(throwable!!)
            else -> {
                val internalMsg = if (args.isNotEmpty()) String.format(message, *args) else message
                throwable?.let { "$internalMsg\n${stackTraceToString(it)}" } ?: internalMsg
            }
        }
        try {
            var returnOnNextStackElement = false
            // Frames of Log are skipped, and the first frame after them is the caller, giving e.g.
            // "c.e.Foo:42 - text". With no Log frame the message stays unprefixed.
            for (ste in Thread.currentThread().stackTrace.asSequence()) {
                if (className == ste.className) {
                    returnOnNextStackElement = true
                    continue
                }
                if (returnOnNextStackElement) {
                    // ENGLISH keeps the line number in ASCII digits whatever the default locale.
                    msg =
                        String.format(
                            Locale.ENGLISH,
                            "%s:%d - %s",
                            simplifyClassName(ste.className),
                            ste.lineNumber,
                            msg,
                        )
                    break
                }
            }
        } catch (e: Exception) {
            // the caller's location is optional, the message is returned without it
        }
        return msg
    }

    override fun format(t: Throwable?, message: String?, vararg args: Any?): String? = formatMessage(t, message, *args)

    companion object {
        /**
         * WeakHashMap is not thread-safe, hence the synchronized access below.
         */
        private val classNameCache = WeakHashMap<String, String>()

        /**
         * Returns the String representation of the stacktrace
         *
         * @param throwable
         * @return a String
         */
        private fun stackTraceToString(throwable: Throwable): String {
            StringWriter(256).let {
                PrintWriter(it).use { pw ->
                    throwable.printStackTrace(pw)
                    // Flushed here because the return below runs before use closes the writer.
                    pw.flush()
                    return it.toString()
                }
            }
        }

        /**
         * Simplify a Java class name
         *
         * e.g. For "com.example.logging.Log", this method will return "c.e.l.Log".
         *
         * @param string Fully qualified class name
         * @return A simplified class name with only its package split in 1st letter
         */
        private fun simplifyClassName(string: String): String {
            // Guards string[0] below, which would throw on an empty name.
            if (string.isEmpty()) return ""
            synchronized(classNameCache) {
                classNameCache[string]?.let {
                    return it
                }
                val sb = StringBuilder()
                var currentIndex = 0
                var i = -1
                do {
                    // Each pass keeps the first letter of a segment; e.g. "com.example.Log"
                    // becomes "c.e.Log".
                    sb.append(string[++i])
                    i = string.indexOf('.', i)
                    if (i > -1) {
                        sb.append('.')
                        currentIndex = i + 1
                    }
                } while (i > -1)
                // appending remaining string without package name
                if (currentIndex < string.length - 1) {
                    sb.append(string.substring(currentIndex + 1))
                }
                val result = sb.toString()
                classNameCache[string] = result
                return result
            }
        }
    }
}
