// Plain stand-in for the HyBid SDK class of this name (not served by a registry): only the background task the bundled code posts; the stand-in caches no files.
package net.pubnative.lite.sdk.vpaid.utils;

import android.content.Context;

public final class FileUtils {
    private FileUtils() {
    }

    public static void a(Context context) {
    }
}
