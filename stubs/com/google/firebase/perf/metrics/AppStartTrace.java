// Plain stand-in for Firebase Performance's app start trace (the library is not served by the
// registry): the transport its trace is logged through.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

public class AppStartTrace {
    public final TransportManager c = new TransportManager();
}
