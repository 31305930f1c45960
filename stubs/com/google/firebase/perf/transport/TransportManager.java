// Plain stand-in for Firebase Performance's transport manager (the library is not served by the
// registry): it keeps the metrics logged and sends nothing.
package com.google.firebase.perf.transport;

import app.perf.TraceProto;
import java.util.ArrayList;
import java.util.List;
import metrics.AppProcessState;

public class TransportManager {
    public final List<TraceProto> logged = new ArrayList<>();

    /** Logs a trace metric taken in the given app state. */
    public void c(TraceProto metric, AppProcessState state) {
        logged.add(metric);
    }
}
