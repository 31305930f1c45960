package app.browser.tasks

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.draratix.android.sdk.activity.insertCalendarEvent
import com.draratix.android.sdk.activity.shareText
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

// What the in-app browser does for its page, run on the main thread by the tasks beside this
// file. Each takes the presenter as the tasks hold it and does nothing once no activity is
// attached.

private fun activityOf(presenter: Any): DraraTixBrowserActivity? =
    (presenter as BrowserPresenter).activity as DraraTixBrowserActivity?

/** The page closed the browser. */
internal suspend fun onBrowserClosedCoroutine(presenter: Any) {
    (presenter as BrowserPresenter).releaseActivity()
}

/** The page asked for a picture from the camera. */
internal suspend fun bindActivityCoroutine(presenter: Any) {
    val activity = activityOf(presenter) ?: return
    activity.h_3.start(activity)
}

internal suspend fun ShowToastCoroutine(presenter: Any, messageResId: Int) {
    val activity = activityOf(presenter) ?: return
    Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show()
}

internal suspend fun shareSheetCoroutine(presenter: Any, text: String) {
    activityOf(presenter)?.shareText(text)
}

internal suspend fun createCalendarEventCoroutine(presenter: Any, eventData: String) {
    activityOf(presenter)?.insertCalendarEvent(eventData)
}

/** Saves the picture at the URL to the device's pictures. */
internal suspend fun checkPermissionCoroutine(presenter: Any, url: String) {
    val activity = activityOf(presenter) ?: return
    val uri = Uri.parse(url)
    val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: "picture"
    val request = DownloadManager.Request(uri)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, name)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
    (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
}

internal suspend fun LogLoadStartedCoroutine(url: String) {
    DraraTixLog.d("Browser load started: $url")
}

internal suspend fun displayErrorCoroutine(presenter: Any, message: String) {
    val activity = activityOf(presenter) ?: return
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}
