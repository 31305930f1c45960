/*
 * Wraps a view's click handling. Each click first runs the listener the view already had. Then, if
 * the view and its root are both still reachable, it builds a JSON record of the view and screen
 * and queues a kind 0 DispatchTask on a background thread for event prediction. Clicks with no
 * path id, or for which DayDataSerializer.wasHandled returns true, queue nothing.
 */
package app.events

import android.view.View

import com.facebook.appevents.codeless.internal.ViewHierarchy
import com.facebook.internal.Utility

import com.facebook.internal.instrument.crashshield.CrashShieldHandler

import java.lang.ref.WeakReference
import java.util.Locale

import org.json.JSONObject

/**
 * Click listener that forwards to the view's earlier listener and then queues a prediction for the click.
 */
class ClickTracker : View.OnClickListener {

    /**
     * Listener the view had when this tracker was built; onClick calls it before tracking, and it
     * is null when there was none.
     */
    val processEvent: View.OnClickListener?
    val viewleredview: WeakReference<View?>
    /**
     * Both views are held weakly, so the tracker never keeps them alive; once either is collected,
     * clicks are no longer tracked.
     */
    val hostView: WeakReference<View>
    val screenName: String

    constructor(view: View, rootView: View?, activityName: String) {
        this.processEvent = ViewHierarchy.getExistingOnClickListener(view)
        this.viewleredview = WeakReference(rootView)
        this.hostView = WeakReference(view)
        // For example, "MainActivity" becomes "mainactivity" and then "main".
        this.screenName = activityName.lowercase(Locale.getDefault()).replace("activity", "")
    }

    fun trackClick() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val rootView = viewleredview.get()
            val view = hostView.get()
            if (rootView != null && view != null) {
                // Exceptions thrown while reading the view are swallowed here; only throwables
                // that are not Exceptions reach the outer crash-shield handler.
                try {
                    val buttonText = ComplianceWrapper.textOf(view)
                    val pathId: String = ResultCallback.pathIdOf(view, buttonText) ?: return
                    if (DayDataSerializer.wasHandled(pathId, buttonText)) {
                        return
                    }
                    val jSONObject = JSONObject()
                    jSONObject.put("view", ComplianceWrapper.viewData(rootView, view))
                    jSONObject.put("screenname", screenName)
                    if (!CrashShieldHandler.isObjectCrashing(this)) {
                        try {
                            Utility.runOnNonUiThread(DispatchTask(jSONObject, buttonText, this, pathId))
                        } catch (th: Throwable) {
                            CrashShieldHandler.handleThrowable(th, this)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
        }
    }

    override fun onClick(view: View) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            // The earlier listener runs first, so the view keeps its own click behavior whatever
            // tracking then does.
            this.processEvent?.onClick(view)
            trackClick()
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
        }
    }

    companion object {
        @JvmField
        val loggedEvents = HashSet<Any?>()
    }
}
