// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
