// Plain stand-in for the Amazon APS SDK's OM SDK session manager (not served by a registry); called members only.
package com.amazon.device.ads;

import android.view.View;
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose;

public class DtbOmSdkSessionManager {
    /** The stand-in opens no measurement session, so a friendly obstruction is not registered anywhere. */
    public static void c(DtbOmSdkSessionManager manager, View view, FriendlyObstructionPurpose purpose) {
    }
}
