package app.dispatch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust

/**
 * Activity lifecycle callbacks chosen by kind. Kind 1 tells Adjust when the app comes to the
 * front and leaves it, which its session tracking needs (registered right after Adjust.initSdk).
 */
class ComplianceWrapper(val kind: Int) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (kind == 1) Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        if (kind == 1) Adjust.onPause()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
