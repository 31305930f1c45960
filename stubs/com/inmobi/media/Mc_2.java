// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class Mc_2 {
    public static void a(Mc_2 p0) {
    }

    public static void a(Mc_2 p0, AdMetaInfo p1) {
    }

    public static void a(Mc_2 p0, B1_2 p1) {
    }

    public static void a(Mc_2 p0, InMobiAdRequestStatus p1) {
    }

    public static void a(Mc_2 p0, String p1) {
    }

    public static void a(Mc_2 p0, byte[] p1) {
    }

    public static void a(Mc_2 p0, rc_2 p1) {
    }

    public static void b(Mc_2 p0) {
    }

    public static void b(Mc_2 p0, InMobiAdRequestStatus p1) {
    }

    public static void c(Mc_2 p0) {
    }
}
