// Plain stand-in for the Firebase Performance Monitoring session manager (the library is not served by the registry); called members only.
package com.google.firebase.perf.session;

import android.content.Context;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    /** The one session manager of the process. */
    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in gathers no gauges, so logging a session's gauge metadata does nothing. */
    public static void b(SessionManager manager, Context context, PerfSession session) {
    }
}
