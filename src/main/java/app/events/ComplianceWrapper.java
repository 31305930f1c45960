package app.events;

import android.view.View;

import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy;

import org.json.JSONObject;

/**
 * The view reads ClickTracker needs for a suggested-events prediction, taken from the Facebook
 * SDK's view hierarchy helper (kept module-internal on its Kotlin side, so reached from here).
 */
public final class ComplianceWrapper {
    private ComplianceWrapper() {
    }

    public static String textOf(View view) {
        return SuggestedEventViewHierarchy.getTextOfViewRecursively(view);
    }

    public static JSONObject viewData(View rootView, View view) {
        return SuggestedEventViewHierarchy.getDictionaryOfView(rootView, view);
    }
}
