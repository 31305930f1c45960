// Plain stand-in for an internal class of the PubMatic SDK (not served by the registry); called members only.
package com.pubmatic.sdk.crashanalytics;

import android.content.Context;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class POBCrashAnalytics {
    public static void a(Context context, POBCrashAnalytics analytics) {
    }
}
