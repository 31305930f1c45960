// Plain stand-in for the SafeDK SDK's touch reporting, written from the app's calls. Not SafeDK's code.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
    private DetectTouchUtils() {}

    /** Tells SafeDK of a touch on an ad view of the given SDK; the stand-in reports nothing. */
    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
