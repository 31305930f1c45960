// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.linkhandler;

import android.content.Intent;

/** No ad is shown, so there is no link to open. */
public class IntentLauncher {
    public static void a(IntentLauncher launcher, Intent intent) {
    }
}
