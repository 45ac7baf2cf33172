package app.network2

import Z3.s_2
import app.fs.g_2

/**
 * Reads this source fully into a new buffer and closes the source.
 */
suspend fun s_2.readBuffer(): g_2 = use { source ->
    g_2().apply { source.b(this) }
}
