// Stand-in for AppLovin's non-public Google UMP CMP wrapper (another SDK version), under the app's renamed name.
package com.applovin.impl.privacy.cmp;

import com.applovin.impl.g0_2;
import com.google.android.ump.FormError;

/** The CMP wrapper's consent-form step; no form is loaded or shown (no network). */
public class a_2 {
    /** Listener of the form step. */
    public interface a_3 {
    }

    /** The form step finished with [error] (null when none): the stand-in has no form, so nothing follows. */
    public static void g(g0_2 owner, a_3 listener, a_2 cmp, FormError error) {
    }
}
