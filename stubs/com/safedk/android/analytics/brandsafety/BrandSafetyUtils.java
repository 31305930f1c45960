// Plain stand-in for the SafeDK SDK's ad-click reporting, written from the app's calls. Not SafeDK's code.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import com.safedk.android.utils.Logger;

public final class BrandSafetyUtils {
    private BrandSafetyUtils() {}

    /** Tells SafeDK that an ad of the given SDK opened the intent; the stand-in only logs it. */
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Logger.d("detectAdClick " + sdkPackage + " " + intent);
    }
}
