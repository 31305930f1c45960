// Plain stand-in for the Firebase Performance Monitoring counter (the library is not served by the registry): name and count.
package com.google.firebase.perf.metrics;

import android.os.Parcel;
import java.util.concurrent.atomic.AtomicLong;

public class Counter {
    public final String b;
    public final AtomicLong c = new AtomicLong();

    public Counter(String name) {
        this.b = name;
    }

    /** A counter read back from a parcel: its name, then its count. */
    public Counter(Parcel in) {
        this(in.readString());
        c.set(in.readLong());
    }
}
