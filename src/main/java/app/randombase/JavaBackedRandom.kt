package app.randombase

import java.util.Random as JavaRandom
import kotlin.random.Random

/** A Kotlin Random whose numbers come from the java.util.Random that [asJavaRandom] answers. */
abstract class JavaBackedRandom : Random() {
    abstract fun asJavaRandom(): JavaRandom

    // The upper bitCount bits of a random Int; 0 bits gives 0.
    override fun nextBits(bitCount: Int): Int = asJavaRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = asJavaRandom().nextInt()

    override fun nextInt(until: Int): Int = asJavaRandom().nextInt(until)

    override fun nextLong(): Long = asJavaRandom().nextLong()

    override fun nextBoolean(): Boolean = asJavaRandom().nextBoolean()

    override fun nextDouble(): Double = asJavaRandom().nextDouble()

    override fun nextFloat(): Float = asJavaRandom().nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray = array.also { asJavaRandom().nextBytes(it) }
}
