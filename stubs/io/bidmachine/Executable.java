// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

/** Runs one step on a value. */
public interface Executable<T> {
    void execute(T value);
}
