/*
 * Turns a millisecond time, or the current time when v is null, into a GmtDate by reading it field
 * by field from a GMT Calendar.
 */
package app.gmtdate

import enums.Tables
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object GmtDates {
    val GMT: TimeZone = TimeZone.getTimeZone("GMT")

    // Field numbers are Calendar constants: 15 ZONE_OFFSET, 16 DST_OFFSET, 13 SECOND, 12 MINUTE,
    // 11 HOUR_OF_DAY, 7 DAY_OF_WEEK, 5 DAY_OF_MONTH, 6 DAY_OF_YEAR, 2 MONTH, 1 YEAR.
    fun toGmtDate(v: Long?): GmtDate {
        val instance = Calendar.getInstance(GMT, Locale.ROOT)
        if (v != null)
            instance.setTimeInMillis(v)
        val zoneOffset = instance.get(15)
        // Both offsets are 0 in the GMT zone, so the stored timestamp equals timeInMillis.
        val utcTimestamp = zoneOffset + instance.get(16)
        val second = instance.get(13)
        val minute = instance.get(12)
        val hour = instance.get(11)
        // Calendar's DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (day + 5) % 7 sends Monday
        // (2) to index 0 and Sunday (1) to index 6.
        val dayOfWeek = Tables.values(7)[(instance.get(7) + 5) % 7]
        return GmtDate(second, minute, hour, dayOfWeek, instance.get(5), instance.get(6), Tables.values(12)[instance.get(2)], instance.get(1), utcTimestamp + instance.timeInMillis)
    }
}
