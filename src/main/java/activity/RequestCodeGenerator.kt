/*
 * Returns a random Int offset by 0x10000; if nextInt(bound) yields 0 until bound, results run from
 * 0x10000 up to exactly Int.MAX_VALUE, so the sum cannot overflow.
 */
package activity

import random.RandomHolder

internal object RequestCodeGenerator : Function0<Int> {
    override operator fun invoke(): Int {
        return RandomHolder.defaultRandom.impl().nextInt(0x7fff0000)  + 0x10000;
    }
}
