// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.mvvm.model.om;

import android.view.View;

import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;

/** Hands an ad view to a viewability tracker; the stand-in measures nothing. */
public class OMTrackingRemoteSource {
    public static void a(View view, ViewabilityTracker tracker) {
    }

    public static void b(View view, ViewabilityTracker tracker) {
    }
}
