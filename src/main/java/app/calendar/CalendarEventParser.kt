/*
 * Turns a JSON calendar event string into a map of calendar fields keyed by title, beginTime,
 * endTime, eventLocation, description, availability and rrule. The JSON is first read into a
 * ComplianceWrapper, with any recurrence parsed by CommonUtils.parseCalendarRepeatRule. Required
 * fields are then checked, dates go through parseDate, and a repeat rule is rebuilt as an
 * RRULE-style string. Bad input is reported by throwing, mostly IllegalArgumentException, so the
 * caller never receives a partially filled map. A companion list of date patterns is exposed as a
 * static field.
 */
package app.calendar

import android.provider.CalendarContract

import app.core.FailureResult
import app.core.SuccessResult
import app.interstitial.AppUtils.Companion.parseDate
import app.event.ComplianceWrapper
import app.util2.CommonUtils
import app.sdk.util.optStringOrNull

import com.draratix.android.sdk.utility.DraraTixLog

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * Parses calendar event data from a JSON string.
 */
class CalendarEventParser {

    /**
     * Parse the calendar event from a given JSON object string.
     *
     * @param calEventString A String of the calendar event JSON object to be parsed.
     * @return a HashMap describing the calendar event.
     */
    @Throws(IOException::class)
    fun parseCalendarEvent(calEventString: String): HashMap<String, Any> {

        // Gather the calendar event information from the JSON object

        // Attempt to create a ComplianceWrapper object based on the supplied JSON calendar event string
        val complianceWrapperOrFailure = try {
            // A malformed string makes the JSONObject constructor throw JSONException. The catch
            // below turns it into a FailureResult instead of letting it escape.
            val jsonCalendarEvent = JSONObject(calEventString)
            val id = jsonCalendarEvent.optStringOrNull("id")
            val description = jsonCalendarEvent.optStringOrNull("description")
            val location = jsonCalendarEvent.optStringOrNull("location")
            val summary = jsonCalendarEvent.optStringOrNull("summary")
            val start = jsonCalendarEvent.optStringOrNull("start")
            val end = jsonCalendarEvent.optStringOrNull("end")
            val status = jsonCalendarEvent.optStringOrNull("status")
            // The JSON key "transparency" supplies the availability value, which is later mapped
            // to free or busy.
            val availability = jsonCalendarEvent.optStringOrNull("transparency")

            // The repeat rule is parsed only when the key is present. Otherwise
            // recurrenceOrFailure stays null and the event has no recurrence.
            val recurrenceOrFailure = if (jsonCalendarEvent.has("recurrence")) {
                CommonUtils.parseCalendarRepeatRule(jsonCalendarEvent.optStringOrNull("recurrence"))
            } else {
                null
            }
            // A failed repeat-rule parse fails the whole event, and its cause is not carried into
            // this FailureResult.
            if (recurrenceOrFailure is FailureResult) {
                FailureResult(0, "Exception parsing repeat rule.", null)
            } else {
                // The nullable casts turn the "no recurrence key" null into a null recurrence. Any
                // other non-failure result must be a SuccessResult wrapping a CalendarRepeatRule,
                // or the cast throws ClassCastException.
                val recurrence = (recurrenceOrFailure as SuccessResult<*>?)?.value as CalendarRepeatRule?
                SuccessResult(
                    ComplianceWrapper(description, location, summary, start, end, availability, recurrence)
                )
            }
        } catch (e: JSONException) {
            FailureResult(0, "Exception parsing calendar event.", e)
        }

        // JSON errors and repeat-rule errors both end here. They are logged and reported to the
        // caller as IllegalArgumentException.
        if (complianceWrapperOrFailure is FailureResult) {
            DraraTixLog.e("Unable to parse calendar event")
            throw IllegalArgumentException("Unable to parse calendar event")
        }

        // The failure branch above always throws, so at this point the result is a SuccessResult
        // holding a ComplianceWrapper.
        val calendarEvent = (complianceWrapperOrFailure as SuccessResult<*>).value as ComplianceWrapper

        val calEventHashMap = HashMap<String, Any>()

        // A null description or start rejects the event. The description becomes the map's title.
        if (calendarEvent.description == null || calendarEvent.start == null) {
            throw IllegalArgumentException("missing description or start fields")
        }

        // Don't populate optional fields if they are null
        calEventHashMap["title"] = calendarEvent.description

        val beginDateString = calendarEvent.start
        // An empty start string passes the null check above but is rejected here.
        if (beginDateString.isNullOrEmpty()) {
            throw IllegalArgumentException("calendar start is null")
        }
        // A null from parseDate means the start could not be read and rejects the event. Otherwise
        // the parsed value's time is stored under beginTime.
        val beginTime = parseDate(beginDateString)
        if (beginTime != null) {
            calEventHashMap["beginTime"] = beginTime.time
        } else {
            throw IllegalArgumentException("calendar start time is malformed")
        }

        // Don't populate end time if it's absent
        val endDateString = calendarEvent.endTime
        // The end time is optional: null or empty leaves out endTime entirely. A non-empty value
        // that cannot be parsed still rejects the event.
        if (!endDateString.isNullOrEmpty()) {
            val endTime = parseDate(endDateString)

            if (endTime != null) {
                calEventHashMap["endTime"] = endTime.time
            } else {
                throw IllegalArgumentException("calendar end time is malformed")
            }
        }

        // Optional values are added only when non-null, because the map's values are typed
        // non-null Any. A missing field therefore means an absent key, not a null entry.
        if (calendarEvent.location != null) {
            calEventHashMap["eventLocation"] = calendarEvent.location
        }

        if (calendarEvent.subtitle != null) {
            calEventHashMap["description"] = calendarEvent.subtitle
        }

        // Only the exact, case-sensitive string "transparent" gives AVAILABILITY_FREE. Any other
        // non-null value, such as "opaque", gives AVAILABILITY_BUSY, and null leaves the key out.
        calendarEvent.availability?.let {
            calEventHashMap["availability"] = if (it == "transparent") CalendarContract.Events.AVAILABILITY_FREE else CalendarContract.Events.AVAILABILITY_BUSY
        }

        // The rrule key is written whenever a repeat rule exists. If the rule has no frequency,
        // the stored string is empty.
        if (calendarEvent.recurrenceRules != null) {

            // Build the recurrence rule in RRULE format
            val repeatRuleBuilder = StringBuilder()
            val repeatRule = calendarEvent.recurrenceRules

            if (repeatRule.repeatFrequency != null) {
                // A non-positive interval becomes the sentinel -1, so no INTERVAL part is emitted.
                // For example, 2 gives "INTERVAL=2;" while 0 emits nothing.
                val frequencyInterval = if (repeatRule.frequencyInterval > 0)
                    repeatRule.frequencyInterval.toInt()
                else
                    -1

                // Frequency names must match exactly, and any other value throws. Every part ends
                // in ";", so weekly with interval 2 and days [1,3] builds
                // "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;".
                when (repeatRule.repeatFrequency) {
                    "daily" -> {
                        repeatRuleBuilder.append("FREQ=DAILY;")
                        if (frequencyInterval != -1) {
                            repeatRuleBuilder.append("INTERVAL=$frequencyInterval;")
                        }
                    }
                    "weekly" -> {
                        repeatRuleBuilder.append("FREQ=WEEKLY;")
                        if (frequencyInterval != -1) {
                            repeatRuleBuilder.append("INTERVAL=$frequencyInterval;")
                        }
                        // A weekly rule needs at least one weekday. An empty list throws before
                        // anything is joined.
                        if (repeatRule.daysInWeek.isEmpty()) {
                            throw IllegalArgumentException("invalid daysInWeek")
                        }

                        val daysInWeek = repeatRule.daysInWeek
                        if (daysInWeek.isEmpty()) {
                            throw IllegalArgumentException("must have at least 1 day of the week")
                        }

                        // Join the values into a comma-separated string.
                        val separator = ","
                        // Days are numbered 0 for Sunday through 6 for Saturday, and any other
                        // number throws. Order and duplicates are kept as given, so [1,3] gives
                        // "MO,WE".
                        val daysInWeekStr = daysInWeek.joinToString(separator = separator) { day ->
                            when (day) {
                                0.toShort() -> "SU"
                                1.toShort() -> "MO"
                                2.toShort() -> "TU"
                                3.toShort() -> "WE"
                                4.toShort() -> "TH"
                                5.toShort() -> "FR"
                                6.toShort() -> "SA"
                                else -> throw IllegalArgumentException("invalid day of the week: $day")
                            }
                        }
                        repeatRuleBuilder.append("BYDAY=$daysInWeekStr;")
                    }
                    "monthly" -> {
                        repeatRuleBuilder.append("FREQ=MONTHLY;")
                        if (frequencyInterval != -1) {
                            repeatRuleBuilder.append("INTERVAL=$frequencyInterval;")
                        }
                        val daysInMonth = repeatRule.daysInMonth
                        // A monthly rule needs at least one day of the month.
                        if (daysInMonth.isEmpty()) {
                            throw IllegalArgumentException("invalid daysInMonth")
                        }
                        if (daysInMonth.isEmpty()) {
                            throw IllegalArgumentException("must have at least 1 day of the month")
                        }

                        // Join the values into a comma-separated string.
                        val separator = ","
                        val daysInMonthStr = daysInMonth.joinToString(separator = separator) { day ->
                            if (day == 0.toShort() || day < -31 || day > 31) {
                                throw IllegalArgumentException("invalid day of the month: $day")
                            }
                            day.toString()
                        }
                        repeatRuleBuilder.append("BYMONTHDAY=$daysInMonthStr;")
                    }
                    "yearly" -> {
                        repeatRuleBuilder.append("FREQ=YEARLY;")
                        if (frequencyInterval != -1) {
                            repeatRuleBuilder.append("INTERVAL=$frequencyInterval;")
                        }
                        var daysInYear = repeatRule.daysInYear
                        // For yearly rules both year days and months are optional. "FREQ=YEARLY;"
                        // with no BY parts is accepted.
                        if (daysInYear.isNotEmpty()) {
                            if (daysInYear.isEmpty()) {
                                throw IllegalArgumentException("must have at least 1 day of the year")
                            }

                            // Join the values into a comma-separated string.
                            val separator = ","
                            val daysInYearStr = daysInYear.joinToString(separator = separator) { day ->
                                if (day == 0.toShort() || day < -366 || day > 366) {
                                    throw IllegalArgumentException("invalid day of the year: $day")
                                }
                                day.toString()
                            }
                            repeatRuleBuilder.append("BYYEARDAY=$daysInYearStr;")
                        }
                        val monthsInYear = repeatRule.monthsInYear
                        if (monthsInYear.isNotEmpty()) {
                            if (monthsInYear.isEmpty()) {
                                throw IllegalArgumentException("must have at least 1 month of the year")
                            }

                            // Join the values into a comma-separated string.
                            val separator = ","
                            val monthsInYearStr = monthsInYear.joinToString(separator = separator) { month ->
                                if (month < 1 || month > 12) {
                                    throw IllegalArgumentException("invalid month of the year: $month")
                                }
                                month.toString()
                            }
                            repeatRuleBuilder.append("BYMONTH=$monthsInYearStr;")
                        }
                    }
                    else -> throw IllegalArgumentException("unsupported frequency: ${repeatRule.repeatFrequency}")
                }

                repeatRule.expiration?.let {
                    // Unlike start and end, a null result from parseDate here throws
                    // NullPointerException through !! rather than IllegalArgumentException.
                    val date = parseDate(it)!!

                    // Format the date as a UTC string following the RRULE specification.
                    val dateString = try {
                        // The pattern prints UTC time in basic form with a literal Z, for example
                        // a time of 14:30:00 as "T143000Z". Locale.US keeps the digits ASCII on
                        // any device locale. A local formatter avoids sharing a SimpleDateFormat,
                        // which is not thread-safe.
                        val sdf = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }
                        sdf.format(date)
                    } catch (e: Exception) {
                        DraraTixLog.e(e.message)
                        null
                    }

                    if (dateString == null) {
                        throw IllegalArgumentException("calendar recurrence expiration time is malformed")
                    }

                    repeatRuleBuilder.append("UNTIL=$dateString;")
                }
            }
            // The built string is stored as-is, trailing semicolon included.
            val repeatRuleStr = repeatRuleBuilder.toString()
            calEventHashMap["rrule"] = repeatRuleStr
        }
        return calEventHashMap
    }

    companion object {
        @JvmField
        val DATE_FORMATS =
            listOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSSX",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ssX",
                "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd'T'HH:mmX",
                "yyyy-MM-dd'T'HH:mmZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm",
                "yyyyMMdd'T'HH:mm:ss.SSSX",
                "yyyyMMdd'T'HH:mm:ss.SSSZ",
                "yyyyMMdd'T'HH:mm:ssX",
                "yyyyMMdd'T'HH:mm:ssZ",
                "yyyyMMdd'T'HH:mmX",
                "yyyyMMdd'T'HH:mmZ",
                "yyyyMMdd'T'HH:mm:ss.SSS",
                "yyyyMMdd'T'HH:mm:ss",
                "yyyyMMdd'T'HH:mm",
                "yyyy-MM-dd'T'HHmmss.SSSX",
                "yyyy-MM-dd'T'HHmmss.SSSZ",
                "yyyy-MM-dd'T'HHmmssX",
                "yyyy-MM-dd'T'HHmmssZ",
                "yyyy-MM-dd'T'HHmmX",
                "yyyy-MM-dd'T'HHmmZ",
                "yyyy-MM-dd'T'HHmmss.SSS",
                "yyyy-MM-dd'T'HHmmss",
                "yyyy-MM-dd'T'HHmm",
                "yyyyMMdd'T'HHmmss.SSSX",
                "yyyyMMdd'T'HHmmss.SSSZ",
                "yyyyMMdd'T'HHmmssX",
                "yyyyMMdd'T'HHmmssZ",
                "yyyyMMdd'T'HHmmX",
                "yyyyMMdd'T'HHmmZ",
                "yyyyMMdd'T'HHmmss.SSS",
                "yyyyMMdd'T'HHmmss",
                "yyyyMMdd'T'HHmm"
            )
    }
}
