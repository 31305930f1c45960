package app.events;

import android.view.View;

import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils;
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy;

import java.util.List;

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

    public static List<View> clickableViews(View rootView) {
        return SuggestedEventViewHierarchy.getAllClickableViews(rootView);
    }

    public static boolean isSensitive(View view) {
        return SensitiveUserDataUtils.isSensitiveUserData(view);
    }
}
