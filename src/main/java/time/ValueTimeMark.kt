/*
 * Wraps a monotonic clock reading in a Long and orders two marks by the sign of their difference.
 * The extreme Long readings are treated as infinitely distant. equals and hashCode depend only on
 * reading.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package time

import app.sensor.AppUtils
import kotlin.time.MonotonicTimeSource as MonotonicClock
import kotlin.time.DurationUnit

public class ValueTimeMark(private val reading: Long) : ComparableTimeMark, Comparable<ValueTimeMark> {

    override fun compareTo(other: ValueTimeMark): Int {
        val otherReading = other.reading
        // readings of Long.MAX_VALUE or Long.MIN_VALUE stand for infinitely distant marks
        val difference = if (((otherReading - 1L) or 1L) == Long.MAX_VALUE) {
            // Equal infinite readings compare as zero. Otherwise the other mark's infinite offset
            // is negated, which gives this minus other.
            if (reading == otherReading) Duration.ZERO else AppUtils.getInfiniteDuration(otherReading).negate()
        } else if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
            AppUtils.getInfiniteDuration(reading)
        } else {
            AppUtils.saturatingDiff(reading, otherReading, DurationUnit.NANOSECONDS)
        }
        return difference.compareTo(Duration.ZERO)
    }

    override fun equals(other: Any?): Boolean = other is ValueTimeMark && reading == other.reading

    override fun hashCode(): Int = reading.hashCode()

    override fun toString(): String = "ValueTimeMark(reading=$reading)"

    companion object {
        fun elapsedSince(reading: Long): Duration {
            val now = MonotonicClock.read()
            // For an infinite reading the clock value goes unused. Otherwise the elapsed time is
            // the saturated difference of now minus reading.
            return if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
                AppUtils.getInfiniteDuration(reading).negate()
            } else {
                AppUtils.saturatingDiff(now, reading, DurationUnit.NANOSECONDS)
            }
        }
    }
}
