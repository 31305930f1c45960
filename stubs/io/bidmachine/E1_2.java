// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine;

import java.util.concurrent.atomic.AtomicLong;

public final class E1_2 {
    public static final AtomicLong INSTALL_TIME_MS = new AtomicLong(0L);

    private E1_2() {
    }
}
