/*
 * Holds the shared clock function, which returns the current wall-clock time in milliseconds.
 */
package app.runtime

object Clocks {
    val clock: () -> Long = CurrentTimeMillisFunction
}
