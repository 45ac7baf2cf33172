/*
 * Inclusive Char range with value equality: all empty ranges (first > last) are equal to each
 * other and hash to -1. Other ranges compare and hash by first and last.
 */
package progressions

class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    override fun equals(other: Any?): Boolean {
        return other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Example: 'a'..'c' hashes to 31 * 97 + 99 = 3106.
        return if (first > last) -1 else (31 * first.toInt() + last.toInt())
    }

    override fun toString(): String = "$first..$last"

    companion object {
        /**
         * An empty range of values of type Char.
         */
        val EMPTY = CharRange('\u0001', '\u0000')
    }
}
