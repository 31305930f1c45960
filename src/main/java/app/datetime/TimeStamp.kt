package app.datetime

import java.util.Calendar
import java.util.TimeZone

/** A point in time in epoch milliseconds (now when none is given). */
class TimeStamp(private val timestamp: Long = System.currentTimeMillis()) {
    fun getTimestamp(): Long = timestamp

    /** The start (00:00 UTC) of this time's day, so two times of one day give the same value. */
    fun getNow(): TimeStamp {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = timestamp
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return TimeStamp(calendar.timeInMillis)
    }
}
