// Plain stand-in for the Firebase Performance Monitoring counter (the library is not served by the registry): name and count.
package com.google.firebase.perf.metrics;

import java.util.concurrent.atomic.AtomicLong;

public class Counter {
    public final String b;
    public final AtomicLong c = new AtomicLong();

    public Counter(String name) {
        this.b = name;
    }
}
