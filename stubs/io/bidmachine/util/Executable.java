// Plain stand-in for the BidMachine SDK interface of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine.util;

public interface Executable<T> {
    void execute(T value);
}
