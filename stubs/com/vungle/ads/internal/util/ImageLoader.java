// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** No network here, so no image is loaded. */
public class ImageLoader {
    public static void a(String url, Function1<?, ?> onLoaded) {
    }

    public static void b(String url, Function2<?, ?, ?> onLoaded) {
    }
}
