/*
 * Supplies OkioLog as a java.util.logging Logger named okio.Okio.
 */
package app.fs

import java.util.logging.Logger

internal actual object OkioLog {
  actual val LOGGER: Logger = Logger.getLogger("okio.Okio")
}
