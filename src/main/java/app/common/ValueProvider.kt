/*
 * Declares a single-method contract for supplying a value of any type.
 */
package app.common

interface ValueProvider {
    fun get(): Any
}
