/*
 * Holds one moment as calendar fields plus its millisecond timestamp, as built by
 * GmtDates.toGmtDate. Construction passes dayOfWeek and month through Helpers.requireNonZero. The
 * companion builds the timestamp-0 date as soon as the class loads. Ordering uses only the
 * timestamp, while equality and hashing use every field.
 */
package app.gmtdate

import enums.Tables
import errors.ErrorReporter
import app.util.Helpers

class GmtDate(val seconds: Int, val minutes: Int, val hours: Int, val dayOfWeek: Int, val dayOfMonth: Int, val dayOfYear: Int, val month: Int, val year: Int, val timestamp: Long) : Comparable<GmtDate> {

    init {
        Helpers.requireNonZero(dayOfWeek, "dayOfWeek")
        Helpers.requireNonZero(month, "month")
    }
    companion object {
        // Builds the date at timestamp 0 once when the class is loaded.
        init {
            GmtDates.toGmtDate(0L)
        }
    }

    /**
     * Compares by timestamp alone, so two dates with the same timestamp sort as equal whatever
     * their other fields hold.
     */
    override fun compareTo(other: GmtDate): Int {
        return this.timestamp.compareTo(other.timestamp)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GmtDate) {
            return false
        }
        val b = other as GmtDate?
        if (this.seconds != b!!.seconds) {
            return false
        }
        if (this.minutes != b.minutes) {
            return false
        }
        if (this.hours != b.hours) {
            return false
        }
        if (this.dayOfWeek != b.dayOfWeek) {
            return false
        }
        if (this.dayOfMonth != b.dayOfMonth) {
            return false
        }
        if (this.dayOfYear != b.dayOfYear) {
            return false
        }
        if (this.month != b.month) {
            return false
        }
        return if (this.year != b.year) {
            false
        } else this.timestamp == b.timestamp
    }

    /**
     * Folds the fields in declaration order with a multiplier of 31, running dayOfWeek and month
     * through Tables.hashOf instead of using their raw value. For example, with seconds 1 and
     * minutes 2 the first step gives 1*31+2 = 33.
     */
    override fun hashCode(): Int = ((((((((this.seconds).hashCode() * 31 + this.minutes) * 31 + this.hours) * 31 + Tables.hashOf(this.dayOfWeek)) * 31 + this.dayOfMonth) * 31 + this.dayOfYear) * 31 + Tables.hashOf(this.month)) * 31 + this.year) * 31 + java.lang.Long.valueOf(this.timestamp).hashCode()
    override fun toString(): String {
        // dayOfWeek and month are printed through ErrorReporter lookups, and every other field as
        // a plain number.
        return "GMTDate(seconds=" + this.seconds + ", minutes=" + this.minutes + ", hours=" + this.hours + ", dayOfWeek=" + ErrorReporter.weekDayName(this.dayOfWeek) + ", dayOfMonth=" + this.dayOfMonth + ", dayOfYear=" + this.dayOfYear + ", month=" + ErrorReporter.monthName(this.month) + ", year=" + this.year + ", " + "timestamp=" + this.timestamp + ")"
    }
}
