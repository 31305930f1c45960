package autotrack

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * A scan of an activity's clickable views for suggested events (RunnableDispatcher kind 9); the
 * activity is held weakly, so a scan of a finished activity does nothing.
 */
class ViewScanTask(activity: Activity) {
    @JvmField
    val activityRef: WeakReference<Activity> = WeakReference(activity)
}
