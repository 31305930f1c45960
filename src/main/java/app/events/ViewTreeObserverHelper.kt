package app.events

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import ads.dispatch.ActivityViews
import com.facebook.appevents.codeless.internal.ViewHierarchy
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Watches one activity's layout (registered by AppUtils.registerLayoutListener) and puts a
 * ClickTracker on each clickable view whose text is not sensitive and at most 300 characters.
 */
class ViewTreeObserverHelper(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    val activityReference = WeakReference(activity)
    val isTracking = AtomicBoolean(false)
    private val uiThreadHandler = Handler(Looper.getMainLooper())

    override fun onGlobalLayout() {
        process()
    }

    fun process() {
        val runnable = Runnable {
            try {
                val activity = activityReference.get() ?: return@Runnable
                val rootView = ActivityViews.getRootView(activity) ?: return@Runnable
                for (view in ComplianceWrapper.clickableViews(rootView)) {
                    if (ComplianceWrapper.isSensitive(view)) continue
                    val text = ComplianceWrapper.textOf(view)
                    // One tracker per view: ClickTracker.loggedEvents holds the views already done.
                    if (text.isNotEmpty() && text.length <= 300 && ClickTracker.loggedEvents.add(view.hashCode())) {
                        ViewHierarchy.setOnClickListener(view, ClickTracker(view, rootView, activity.localClassName))
                    }
                }
            } catch (e: Exception) {
            }
        }
        if (Thread.currentThread() === Looper.getMainLooper().thread) runnable.run() else uiThreadHandler.post(runnable)
    }

    companion object {
        /** Helpers by the hashCode of their activity. */
        @JvmField
        val listeners = HashMap<Int, ViewTreeObserverHelper>()
    }
}
