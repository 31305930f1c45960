package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import org.json.JSONObject

// What the offer SDK's screens do for their pages through the system: share sheet, calendar
// event, and opening a URL in the app the system picks.

internal fun Activity.shareText(text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(send, null))
}

/** The event is the page's calendar-event JSON (summary, description, location). */
internal fun Activity.insertCalendarEvent(eventData: String) {
    val event = JSONObject(eventData)
    val insert = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.Events.TITLE, event.optString("summary", event.optString("description")))
        .putExtra(CalendarContract.Events.DESCRIPTION, event.optString("description"))
        .putExtra(CalendarContract.Events.EVENT_LOCATION, event.optString("location"))
    startActivity(insert)
}

internal fun Activity.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
