/*
 * Returns the calling thread's ThreadLocalRandom on each access, so each thread gets its own
 * generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import platform.RandomSource

internal class ThreadLocalRandomSource: RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
