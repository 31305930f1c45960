// Plain stand-in for a class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common.util;

/** A condition that threads wait on until it is opened. */
public class ConditionVariable {
    private boolean isOpen;

    public synchronized void open() {
        isOpen = true;
        notifyAll();
    }
}
