// Plain stand-in for the HyBid SDK's close-button listener type (not served by a registry); called members only.
package net.pubnative.lite.sdk.vpaid;

public interface CloseButtonListener {
}
