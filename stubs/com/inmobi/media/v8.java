// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class v8 {
    public static void B(v8 p0, AdMetaInfo p1) {
    }

    public static void C(v8 p0) {
    }

    public static void x(v8 p0, AdMetaInfo p1) {
    }

    public static void y(v8 p0) {
    }

    public static void z(v8 p0) {
    }
}
