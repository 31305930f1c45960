package app.calendar

/** An MRAID calendar event's repeat rule, as CommonUtils.parseCalendarRepeatRule reads it. */
class CalendarRepeatRule(
    val repeatFrequency: String?,
    val frequencyInterval: Short,
    val expiration: String?,
    val daysInWeek: ShortArray,
    val daysInMonth: ShortArray,
    val daysInYear: ShortArray,
    val weeksInMonth: ShortArray,
    val monthsInYear: ShortArray,
)
