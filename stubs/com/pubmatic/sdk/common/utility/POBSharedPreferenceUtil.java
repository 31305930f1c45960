// Plain stand-in for the PubMatic SDK class of this name (not served by a registry): only the background task the bundled code posts; the stand-in keeps no preferences, so it has nothing to do.
package com.pubmatic.sdk.common.utility;

import android.content.Context;

public final class POBSharedPreferenceUtil {
    private POBSharedPreferenceUtil() {
    }

    public static void b(Context context) {
    }
}
