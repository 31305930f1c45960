// Plain stand-in for the Firebase Performance Monitoring timer (the library is not served by the registry): a time in microseconds.
package com.google.firebase.perf.util;

public class Timer {
    public long b = System.currentTimeMillis() * 1000;
    /** The elapsed-realtime clock in microseconds when read back from a parcel. */
    public long c;

    public Timer() {
    }

    public Timer(long epochMicros, long elapsedRealtimeMicros) {
        this.b = epochMicros;
        this.c = elapsedRealtimeMicros;
    }

    /** Microseconds from this time to [end]. */
    public long b(Timer end) {
        return end.b - b;
    }
}
