// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.interstitial.view;

import android.app.Activity;

public class InterstitialAdDelegate {
    /** The activity the ad was last shown over and the flag it was shown with. */
    public Activity activity;
    public int flag;

    /** Shows the ad over the activity: the stand-in only records where, with no network and no view. */
    public static void l(InterstitialAdDelegate delegate, Activity activity, int flag) {
        delegate.activity = activity;
        delegate.flag = flag;
    }
}
