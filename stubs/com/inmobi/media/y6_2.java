// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import com.google.android.gms.common.ConnectionResult;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class y6_2 {
    public static void a(ConnectionResult p0) {
    }
}
