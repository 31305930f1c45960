package time

import java.util.TimeZone

/** Wall clock of the SDK: the current time in milliseconds and the local zone's offset. */
object WallClock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentTimeMillis(): Long = now()

    @JvmStatic
    fun nowMillis(): Long = now()

    @JvmStatic
    fun currentTimeMs(): Long = now()

    /** Offset of the default time zone from UTC at this moment, daylight saving included. */
    @JvmStatic
    fun offset(): Long = TimeZone.getDefault().getOffset(now()).toLong()

    @JvmStatic
    fun timeZoneOffsetMillis(): Long = offset()

    @JvmStatic
    fun zoneOffsetMillis(): Long = offset()

    @JvmStatic
    fun timezoneOffset(): Long = offset()
}
