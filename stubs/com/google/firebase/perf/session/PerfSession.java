// Plain stand-in for the Firebase Performance Monitoring session (the library is not served by the registry): its id and the list-to-proto helper.
package com.google.firebase.perf.session;

import android.os.Parcel;
import java.util.List;

public class PerfSession {
    public final String id;

    public PerfSession(String id) {
        this.id = id;
    }

    /** A session read back from a parcel: its id. */
    public PerfSession(Parcel in) {
        this(in.readString());
    }

    /** The sessions as their messages (here their ids); null for an empty list. */
    public static String[] b(List<PerfSession> sessions) {
        if (sessions.isEmpty()) return null;
        String[] ids = new String[sessions.size()];
        for (int n = 0; n < ids.length; n++) ids[n] = sessions.get(n).id;
        return ids;
    }
}
