package progressions

class IntProgressionIterator(
    start: Int,
    private val end: Int,
    private val step: Int
) : IntIterator() {
    /**
     * Empty when start is already past end in the direction of step.
     */
    private var hasNext: Boolean = if (step > 0) start <= end else start >= end
    private var next: Int = if (hasNext) start else end

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Iteration stops when next equals end, or when a further step would pass end; the last
        // value is returned once, and a further call throws.
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            val after = value.toLong() + step
            if (if (step > 0) after > end else after < end) {
                hasNext = false
                next = end
            } else {
                next += step
            }
        }
        return value
    }
}
