// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.util;

import android.view.View;

/** View helpers. The app implements ViewVisitor and calls a(view) from its run. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** A test applied to each view of a hierarchy; true stops the walk. */
    public interface ViewVisitor {
        boolean run(View view);
    }

    /** The focus test: whether view has focus or holds the focused view. */
    public static boolean a(View view) {
        return view.hasFocus();
    }
}
