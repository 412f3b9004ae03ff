/*
 * Hands out random numbers from the calling thread's own ThreadLocalRandom, so threads never share
 * one generator's state.
 */
package app.random

import platform.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun nextLong(origin: Long, bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(origin, bound)
    }

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
