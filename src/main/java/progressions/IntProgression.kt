package progressions

class IntProgression(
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
        // Iteration stops only when next equals end exactly; end is returned once, and a further
        // call throws.
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
