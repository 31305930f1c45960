package ads.dispatch;

import android.app.Activity;
import android.view.View;

import com.facebook.appevents.internal.AppEventUtility;

/**
 * The content root view of an activity, as the Facebook SDK's app-event helpers find it.
 */
public final class ActivityViews {
    private ActivityViews() {
    }

    /** Null when the activity is null or has no window yet. */
    public static View getRootView(Activity activity) {
        return AppEventUtility.getRootView(activity);
    }
}
