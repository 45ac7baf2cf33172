/*
 * Immutable pair of two Long values, exposed to Java as plain fields.
 */
package app.util3

class LongPair(@JvmField val first: Long, @JvmField val second: Long)
