package crackle.random

import kotlin.random.Random

/**
 * A [Random] that draws from the java.util.Random that [getRandom] gives; the stdlib keeps its own
 * such base class internal, so [RandomProvider] extends this one.
 */
abstract class DayDataSerializer : Random() {

    abstract fun getRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextInt(until: Int): Int = getRandom().nextInt(until)

    override fun nextLong(): Long = getRandom().nextLong()

    override fun nextBoolean(): Boolean = getRandom().nextBoolean()

    override fun nextDouble(): Double = getRandom().nextDouble()

    override fun nextFloat(): Float = getRandom().nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray {
        getRandom().nextBytes(array)
        return array
    }
}
