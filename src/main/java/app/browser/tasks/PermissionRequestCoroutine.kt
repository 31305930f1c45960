/*
 * Requests the runtime permissions named in a JSON array string, using the presenter's activity.
 */
package app.browser.tasks

import androidx.core.app.ActivityCompat
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import org.json.JSONArray

suspend fun permissionRequestCoroutine(session: BrowserPresenter, permissionsJson: String, requestCode: Int) {
    // Returns without requesting anything when no activity is attached.
    val activity = session.activity as DraraTixBrowserActivity? ?: return
    // Each element is read with getString, so ["a","b"] becomes a two-name array in that order.
    // Malformed JSON throws JSONException.
    val requested = JSONArray(permissionsJson).let { arr -> (0 until arr.length()).map { arr.getString(it) }.toTypedArray() }
    ActivityCompat.requestPermissions(activity, requested, requestCode)
}
