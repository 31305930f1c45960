// Stand-in for AppLovin's non-public interstitial ad dialog (another SDK version), under the app's renamed name.
package com.applovin.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinFullscreenAdViewObserver;

/** The dialog's in-container show step; the stand-in has no ad to render. */
public class h2_2 {
    /** Shows the dialog's ad in [container] for [activity]: the stand-in holds no ad, so nothing is attached. */
    public static void e(h2_2 dialog, Activity activity, AppLovinFullscreenAdViewObserver observer, ViewGroup container) {
    }
}
