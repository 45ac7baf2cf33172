/*
 * Reads a value of type T from a reader; the value may be null.
 */
package app.network4

import java.io.IOException
import java.io.InputStreamReader

internal interface ResponseParser<T> {
    @Throws(IOException::class)
    fun parse(reader: InputStreamReader): T?
}
