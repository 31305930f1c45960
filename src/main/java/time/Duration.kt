/*
 * Keeps a duration in a single Long and reserves two millisecond values for positive and negative
 * infinity. Each operation first reads the unit bit and then works on rawValue shr 1. Addition
 * mixes units through addMixedUnits and falls back to milliseconds when nanoseconds would leave
 * their range. toString breaks the magnitude into parts from days down to nanoseconds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package time

import kotlin.time.DurationUnit
import kotlin.time.convertDurationUnit
import app.utils.AppHelpers

// The lowest bit of rawValue selects the unit (0: nanoseconds, 1: milliseconds); the remaining bits hold the value.
public inline class Duration internal constructor(private val rawValue: Long) : Comparable<Duration> {

    /**
     * Values of the same unit compare by rawValue directly, because the shifted values keep their
     * order and the unit bits are equal. Example: 3 ms against -2 ms in millisecond form compares
     * 7 with -3.
     */
    override fun compareTo(other: Duration): Int {
        val bits = rawValue xor other.rawValue
        // A non-negative xor means the signs are equal, and bit 0 set in it means the units
        // differ.
        if (bits >= 0L && (bits.toInt() and 1) != 0) {
            // same sign but different units: the millisecond form always has the larger magnitude
            val unitDelta = (rawValue.toInt() and 1) - (other.rawValue.toInt() and 1)
            // For negative values the larger magnitude is the smaller value, so the sign of the
            // unit difference flips.
            return if (rawValue < 0L) -unitDelta else unitDelta
        }
        return rawValue.compareTo(other.rawValue)
    }

    companion object {
        val ZERO: Duration = Duration(0L)

        val INFINITE: Duration = Duration(AppHelpers.durationOfMillis(4611686018427387903L))

        val NEG_INFINITE: Duration = Duration(AppHelpers.durationOfMillis(-4611686018427387903L))
    }

    /**
     * Negates the value part and keeps the unit bit. Example: raw 11 is 5 ms; -(11 shr 1) shl 1 =
     * -10, and adding bit 1 gives -9, which is -5 ms since -9 shr 1 is -5.
     */
    fun negate(): Duration = Duration((-(rawValue shr 1) shl 1) + (rawValue.toInt() and 1))

    operator fun plus(other: Duration): Duration {
        if (isInfinite()) {
            if (other.isInfinite() && (other.rawValue xor rawValue) < 0L) {
                throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
            }
            return this
        }
        if (other.isInfinite()) {
            return other
        }
        val unit = rawValue.toInt() and 1
        return if (unit == (other.rawValue.toInt() and 1)) {
            val sum = (rawValue shr 1) + (other.rawValue shr 1)
            if (unit == 0) {
                // Outside this window the nanosecond sum is stored as whole milliseconds, and the
                // sub-millisecond remainder is dropped.
                if (sum >= -4611686018426999999L && sum < 4611686018427000000L) {
                    Duration(AppHelpers.durationOfNanos(sum))
                } else {
                    Duration(AppHelpers.durationOfMillis(sum / 1000000))
                }
            } else {
                Duration(AppHelpers.durationOfMillisNormalized(sum))
            }
        } else if (unit == 1) {
            addMixedUnits(rawValue shr 1, other.rawValue shr 1)
        } else {
            addMixedUnits(other.rawValue shr 1, rawValue shr 1)
        }
    }

    /**
     * Example: 2 ms plus 1,500,000 ns gives nanosAsMillis 1 and totalMillis 3, so the nanosecond
     * result is 3,000,000 + 500,000 = 3,500,000. Out of the window, totalMillis is clamped to the
     * infinity bounds and the remainder is lost.
     */
    private fun addMixedUnits(millis: Long, nanos: Long): Duration {
        val nanosPerMilli = 1000000L
        val nanosAsMillis = nanos / nanosPerMilli
        val totalMillis = millis + nanosAsMillis
        return if (totalMillis >= -4611686018426L && totalMillis < 4611686018427L) {
            Duration(AppHelpers.durationOfNanos(totalMillis * nanosPerMilli + (nanos - nanosAsMillis * nanosPerMilli)))
        } else {
            Duration(AppHelpers.durationOfMillis(totalMillis.coerceIn(-4611686018427387903L, 4611686018427387903L)))
        }
    }

    fun isInfinite(): Boolean = rawValue == INFINITE.rawValue || rawValue == NEG_INFINITE.rawValue

    /**
     * Values in millisecond form return their stored value directly. Nanosecond values and the
     * infinities go through toLong, and the infinities map to Long.MAX_VALUE or Long.MIN_VALUE.
     */
    val wholeMilliseconds: Long
        get() = if ((rawValue.toInt() and 1) == 1 && !isInfinite()) rawValue shr 1 else toLong(DurationUnit.MILLISECONDS)

    /**
     * Gives the part below one second, in nanoseconds. Example: 1,500 ms gives 500 * 1,000,000 =
     * 500,000,000. A negative value gives a negative part, since % keeps the sign.
     */
    fun nanosecondsComponent(): Int =
        if (isInfinite()) {
            0
        } else if ((rawValue.toInt() and 1) == 1) {
            ((rawValue shr 1) % 1000 * 1000000).toInt()
        } else {
            ((rawValue shr 1) % 1000000000).toInt()
        }

    fun toDouble(unit: DurationUnit): Double = when (rawValue) {
        INFINITE.rawValue -> Double.POSITIVE_INFINITY
        NEG_INFINITE.rawValue -> Double.NEGATIVE_INFINITY
        else -> convertDurationUnit(
            (rawValue shr 1).toDouble(),
            if ((rawValue.toInt() and 1) == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS,
            unit
        )
    }

    fun toLong(unit: DurationUnit): Long = when (rawValue) {
        INFINITE.rawValue -> Long.MAX_VALUE
        NEG_INFINITE.rawValue -> Long.MIN_VALUE
        else -> convertDurationUnit(
            rawValue shr 1,
            if ((rawValue.toInt() and 1) == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS,
            unit
        )
    }

    /**
     * Example: one day and 30 seconds prints 1d 0h 0m 30s, because hours and minutes are filled in
     * when they fall between larger and smaller present parts. A negative value with more than one
     * part is wrapped as -(...).
     */
    override fun toString(): String {
        if (rawValue == 0L) return "0s"
        if (rawValue == INFINITE.rawValue) return "Infinity"
        if (rawValue == NEG_INFINITE.rawValue) return "-Infinity"

        val isNegative = rawValue < 0

        return buildString() {
            if (isNegative) append('-')
            val r = if (isNegative) negate() else this@Duration
            val days = r.toLong(DurationUnit.DAYS)
            val hours = if (r.isInfinite()) 0 else (r.toLong(DurationUnit.HOURS) % 24).toInt()
            val minutes = if (r.isInfinite()) 0 else (r.toLong(DurationUnit.MINUTES) % 60).toInt()
            val seconds = if (r.isInfinite()) 0 else (r.toLong(DurationUnit.SECONDS) % 60).toInt()
            val nanoseconds = r.nanosecondsComponent()

            val hasDays = days != 0L
            val hasHours = hours != 0
            val hasMinutes = minutes != 0
            val hasSeconds = seconds != 0
            val hasNanos = nanoseconds != 0

            var components = 0

            if (hasDays) {
                append(days)
                append('d')
                components++
            }

            if (hasHours || hasDays && (hasMinutes || hasSeconds || hasNanos)) {
                if (components > 0) append(' ')
                append(hours)
                append('h')
                components++
            }

            if (hasMinutes || (hasSeconds || hasNanos) && (hasHours || hasDays)) {
                if (components > 0) append(' ')
                append(minutes)
                append('m')
                components++
            }

            if (hasSeconds || hasNanos) {
                if (components > 0) append(' ')
                when {
                    // When any larger part or a whole second is present, seconds are shown with a
                    // nine-digit fraction. Otherwise the largest of ms, us or ns that is non-zero
                    // is used; for example, 1,500 ns prints 1.5us.
                    seconds != 0 || hasDays || hasHours || hasMinutes -> appendFraction(seconds, nanoseconds, 9, "s", false)
                    nanoseconds >= 1_000_000 -> appendFraction(nanoseconds / 1_000_000, nanoseconds % 1_000_000, 6, "ms", false)
                    nanoseconds >= 1_000 -> appendFraction(nanoseconds / 1_000, nanoseconds % 1_000, 3, "us", false)
                    else -> append(nanoseconds).append("ns")
                }

                components++
            }

            if (isNegative && components > 1) {
                insert(1, "(").append(")")
            }
        }
    }

    /**
     * Example: 1.2345 s passes 234,500,000. Padded to nine digits, its last non-zero digit is the
     * fourth, so (4 + 2) / 3 * 3 = 6 digits are kept and the output is 1.234500s.
     */
    private fun StringBuilder.appendFraction(wholePart: Int, fractionalPart: Int, fractionalSize: Int, unitSuffix: String, fullGroups: Boolean) {
        append(wholePart)
        if (fractionalPart != 0) {
            append('.')
            val fractionalString = fractionalPart.toString().padStart(fractionalSize, '0')
            val nonZeroDigits = fractionalString.indexOfLast { it != '0' } + 1
            // trailing zeros are cut; from three digits on, whole groups of three are kept
            if (!fullGroups && nonZeroDigits < 3) {
                appendRange(fractionalString, 0, nonZeroDigits)
            } else {
                appendRange(fractionalString, 0, (nonZeroDigits + 2) / 3 * 3)
            }
        }
        append(unitSuffix)
    }
}
