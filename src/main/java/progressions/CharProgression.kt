/*
 * Ascending Char sequence from start with step 1, iterated by CharProgressionIterator over the
 * chars' integer codes.
 */
package progressions

import util.progressionLastElement

open class CharProgression(
    start: Char,
    endInclusive: Char
) : Iterable<Char> {
    val first: Char = start
    val last: Char = progressionLastElement(start.toInt(), endInclusive.toInt(), 1).toChar()
    val step: Int = 1

    override fun iterator(): Iterator<Char> = CharProgressionIterator(first, last, step)
}
