// Plain stand-in for the BidMachine rendering interface of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine.rendering.internal;

public interface PendingAction {
    void perform();
}
