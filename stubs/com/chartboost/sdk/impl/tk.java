// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

import android.view.View;
import kotlin.jvm.functions.Function0;

public class tk {
    /** A view's click: runs the click callback. */
    public static void a(Function0<?> onClick, View view) {
        onClick.invoke();
    }
}
