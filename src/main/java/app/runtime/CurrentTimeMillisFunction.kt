/*
 * A reusable function object that returns System.currentTimeMillis() each time it is invoked.
 */
package app.runtime

object CurrentTimeMillisFunction : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
