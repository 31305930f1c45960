// Plain stand-in for the BidMachine SDK class of this name (not served by a registry): only the background task the bundled code posts; the stand-in tracks no sessions.
package io.bidmachine;

import android.content.Context;

public final class SessionManager {
    private SessionManager() {
    }

    public static void a(Context context) {
    }
}
