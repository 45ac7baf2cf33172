/*
 * Forwards each log message unchanged to the shared console log instance.
 */
package logging2

import log.ConsoleLog

class MessageLogger : Logging.LogListener {
    override fun log(message: String) {
        ConsoleLog.instance.log(message)
    }
}
