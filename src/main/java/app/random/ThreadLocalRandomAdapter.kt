/*
 * Supplies JavaBackedRandom's number methods from the calling thread's ThreadLocalRandom, so each
 * call draws from a per-thread generator.
 */
package app.random

import app.randombase.JavaBackedRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomAdapter : JavaBackedRandom() {

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(bound)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    /**
     * Returns the current thread's instance, which should not be handed to other threads.
     */
    override fun asJavaRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
