/*
 * Walks char codes from first toward last by step and returns last exactly once before throwing.
 * If the range is empty in the step's direction, hasNext starts false.
 */
package progressions

internal class CharProgressionIterator(
    first: Char,
    last: Char,
    private val step: Int
) : Iterator<Char> {
    private val finalElement: Int = last.toInt()
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): Char {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
