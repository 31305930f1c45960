// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.platform;

import androidx.core.util.Consumer;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class AndroidPlatform {
    public static void a(AndroidPlatform platform, Consumer<?> consumer) {
    }

    /** The step run with the app set id; the stand-in keeps no ids. */
    public static void b(AndroidPlatform platform, com.google.android.gms.appset.AppSetIdInfo info) {
    }
}
