package app.event

import app.calendar.CalendarRepeatRule

/**
 * An MRAID calendar event as CalendarEventParser reads it: description (the title), location,
 * summary (the description), start and end, availability ("transparency") and repeat rule.
 */
class ComplianceWrapper(
    val description: String?,
    val location: String?,
    val subtitle: String?,
    val start: String?,
    val endTime: String?,
    val availability: String?,
    val recurrenceRules: CalendarRepeatRule?,
)
