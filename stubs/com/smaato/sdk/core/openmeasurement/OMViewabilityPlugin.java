// Plain stand-in for the Smaato SDK class of this name (not served by a registry): only the background task the bundled code posts; there is no Open Measurement SDK to start here.
package com.smaato.sdk.core.openmeasurement;

import android.content.Context;

public final class OMViewabilityPlugin {
    private OMViewabilityPlugin() {
    }

    public static void e(Context context) {
    }
}
