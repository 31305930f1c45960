package crackle.random

import java.util.Random

// Hands out a java.util.Random kept per thread.
class RandomProvider : DayDataSerializer() {

    @JvmField
    val randomHolder = ThreadLocalHolder()

    override fun getRandom(): Random {
        // The cast throws if the holder yields null or anything other than a Random for this
        // thread.
        return (randomHolder.get() as Random)
    }
}
