// Plain stand-in for the Firebase Performance Monitoring trace (the library is not served by the registry): the fields the app's trace-to-proto copy reads.
package com.google.firebase.perf.metrics;

import android.os.Parcel;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.util.Timer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trace {
    /** The trace name. */
    public String e;
    /** Start and end time. */
    public Timer l = new Timer();
    public Timer m = new Timer();
    /** Counters by name. */
    public final Map<String, Counter> f_3 = new HashMap<>();
    public final List<Trace> i = new ArrayList<>();
    public final List<PerfSession> h = new ArrayList<>();
    private final Map<String, String> attributes = new HashMap<>();

    public Trace(String name) {
        this.e = name;
    }

    /** A trace read back from a parcel: its name. */
    public Trace(Parcel in, boolean isDataOnly) {
        this(in.readString());
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
