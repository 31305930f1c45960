/*
 * Hands an activity result's request code, result code and intent to activity.h_3.h, together with
 * activity.j cast to ImageCaptureInterface.
 */
package app.browser.tasks

import android.content.Intent
import com.draratix.android.sdk.core.ImageCaptureInterface
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity

suspend fun imageCaptureCoroutine(activity: DraraTixBrowserActivity, requestCode: Int, resultCode: Int, data: Intent) {
    activity.h_3.h(activity, requestCode, resultCode, data, activity.j as ImageCaptureInterface)
}
