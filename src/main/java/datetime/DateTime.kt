package datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A point in time on the device's calendar; now unless given in epoch milliseconds.
 */
class DateTime(val calendar: Calendar) {
    constructor() : this(Calendar.getInstance())

    constructor(timestamp: Long) : this(Calendar.getInstance().apply { timeInMillis = timestamp })

    /** A new DateTime moved by amount units of the Calendar field (13 is Calendar.SECOND). */
    fun plus(field: Int, amount: Int): DateTime {
        val moved = calendar.clone() as Calendar
        moved.add(field, amount)
        return DateTime(moved)
    }

    fun toMillis(): Long = calendar.timeInMillis

    companion object {
        @JvmField
        val formatter = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.US)
    }
}
